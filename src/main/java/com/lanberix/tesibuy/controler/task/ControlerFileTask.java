/*
 * Downloads a file to filePath on a background thread and reports the outcome to an
 * IControlerFileCallback on the UI thread. doInBackground turns the first JSONObject argument into
 * request parameters and calls SimpleHttpClient's GET or POST download. It packs the returned
 * string, or the exception message, into a ResultHolder, which onPostExecute routes to
 * handleSuccess or handleError.
 */
package com.lanberix.tesibuy.controler.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.net.SimpleHttpClient;
import com.lanberix.tesibuy.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 控制器类，控制文件下载请求事务
 * 
 */

public class ControlerFileTask extends AsyncTask<JSONObject, Void, ResultHolder> {

	private String url;

	private IControlerFileCallback icc;

	private String filePath;

	private CommonDefine.ConnMethod connMethod;

	private boolean isCompareSize;

	private long oriSize;

	private Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param url
	 * @param icc
	 * @param filePath
	 * @param connMethod
	 * @param handler
	 * @param isCompareSize
	 * @param oriSize
	 */
	public ControlerFileTask(String url, IControlerFileCallback icc, String filePath,
			CommonDefine.ConnMethod connMethod, Handler handler, boolean isCompareSize, long oriSize) {
		this.icc = icc;
		this.url = url;
		this.filePath = filePath;
		this.connMethod = connMethod;
		this.isCompareSize = isCompareSize;
		this.oriSize = oriSize;

		// The parent directory is made here, before execute, so the download has somewhere to
		// write; the permission call runs only when the folder was just created.
		File folder = new File(filePath).getParentFile();
		if (!folder.exists()) {
			folder.mkdirs();

			CommonUtil.extFolderPermision(folder.getAbsolutePath());
		}

		this.handler = handler;
	}

	/**
	 * Only params[0] is read, and each of its keys becomes a pair with its value read as a string,
	 * e.g. {"page":1} gives page=1. Returns null when no object is passed or when any value fails
	 * to read.
	 */
	private List<NameValuePair> getParams(JSONObject[] params) {

		List<NameValuePair> connParams = null;
		try {
			if (params != null && params.length > 0) {
				connParams = new ArrayList<NameValuePair>();

				Iterator<?> keys = params[0].keys();

				while (keys.hasNext()) {
					String key = keys.next().toString();
					connParams.add(new BasicNameValuePair(key, params[0].getString(key)));
				}
			}

		} catch (Exception e) {
			return null;
		}

		return connParams;
	}

	@Override
	protected ResultHolder doInBackground(JSONObject... params) {
		ResultHolder rh = new ResultHolder();
		try {
			// If connMethod is neither GET nor POST, no request is made and success is still
			// reported with this empty result.
			String result = "";

			switch (connMethod) {
			case GET:
				// 调用网络通信底层GET方法
				result = SimpleHttpClient.downloadGet(url, filePath, getParams(params));
				break;
			case POST:
				// 调用网络通信底层POST方法
				result = SimpleHttpClient.downloadPost(url, filePath, getParams(params));
				break;
			default:
				break;
			}
			rh.setSuccess(true);
			rh.setResult(result);
			
		} catch (Exception e) {
			e.printStackTrace();
			// 调用网络错误处理
			rh.setSuccess(false);
			// The message travels back as the result, and onPostExecute wraps it in a new
			// Exception for handleError.
			rh.setResult(e.getMessage());
		}
		return rh;

	}

	@Override
	protected void onPostExecute(ResultHolder result) {
		super.onPostExecute(result);

		if (result.isSuccess()) {
			// 调用结果处理
			icc.handleSuccess(result.getResult());
		} else {
			// 调用结果错误处理
			icc.handleError(new Exception(result.getResult()));
		}
	}

}
