package com.lanberix.tesibuy.controler.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanberix.tesibuy.bean.request.IContentParms;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.net.SimpleHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 控制器类，控制内容请求事务
 * <p>
 * Sends the request's parameters as form fields, one per top-level key of getparmStr() (a nested
 * object goes as its JSON text), and hands the server's raw answer to exactly one callback method
 * on the UI thread. Unless isHideLoading, a loading dialog shows on Common.context meanwhile.
 */
public class ControlerContentTask extends AsyncTask<IContentParms, Void, ResultHolder> {

	private String url;

	private IControlerContentCallback icc;

	private CommonDefine.ConnMethod connMethod;

	private boolean isHideLoading;

	private ProgressDialog loading;

	public ControlerContentTask(String url, IControlerContentCallback icc,
			CommonDefine.ConnMethod connMethod, boolean isHideLoading) {
		this.url = url;
		this.icc = icc;
		this.connMethod = connMethod;
		this.isHideLoading = isHideLoading;
	}

	@Override
	protected void onPreExecute() {
		if (!isHideLoading && Common.context instanceof Activity
				&& !((Activity) Common.context).isFinishing()) {
			loading = ProgressDialog.show(Common.context, null, "加载中...", true, true);
		}
	}

	/** Only the first request is read; none gives no parameters. */
	private List<NameValuePair> getParams(IContentParms[] params) throws Exception {
		List<NameValuePair> connParams = new ArrayList<NameValuePair>();
		if (params != null && params.length > 0) {
			JSONObject jo = new JSONObject(params[0].getparmStr());
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				connParams.add(new BasicNameValuePair(key, jo.getString(key)));
			}
		}
		return connParams;
	}

	@Override
	protected ResultHolder doInBackground(IContentParms... params) {
		ResultHolder rh = new ResultHolder();
		try {
			List<NameValuePair> connParams = getParams(params);
			String result;
			if (connMethod == CommonDefine.ConnMethod.GET) {
				result = SimpleHttpClient.downloadGet(url, null, connParams);
			} else {
				result = SimpleHttpClient.downloadPost(url, null, connParams);
			}
			rh.setSuccess(true);
			rh.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			rh.setSuccess(false);
			rh.setResult(e.getMessage());
		}
		return rh;
	}

	@Override
	protected void onPostExecute(ResultHolder result) {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		if (result.isSuccess()) {
			icc.handleSuccess(result.getResult());
		} else {
			icc.handleError(new Exception(result.getResult()));
		}
	}
}
