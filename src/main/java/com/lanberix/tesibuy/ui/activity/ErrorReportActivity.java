/*
 * Receives a crash-log file path in the FILE_NAME extra and opens a mail compose screen. The file
 * is attached, a fixed recipient is filled in, and the subject holds the OS release and the device
 * model. The activity finishes right after in both cases; with no path it does nothing else.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.lanberix.tesibuy.utils.LogUtil;

import java.io.File;

/**
 * 
 * @describe 错误报告界面
 * 
 * 
 */
public class ErrorReportActivity extends Activity {
	public static final String FILE_NAME = "file_name";
	private static final String TAG = "ErrorReportActivity";
	private String mFileName;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplicationContext();
		int errorReportPid = android.os.Process.myPid();
		LogUtil.d(TAG, "error report pid:" + errorReportPid);
		mFileName = getIntent().getStringExtra(FILE_NAME);
		// Without a path there is nothing to attach, so the screen just closes.
		if (mFileName != null) {
			feedback();
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 删除异常日志文件
	 */
	private void delLogFile() {
		try {
			File file = new File(mFileName);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送异常日志邮件
	 */
	private void feedback() {
		// The first compose activity class is tried; if starting it throws, for example because no
		// such activity exists, the second one is tried. A second failure is silently ignored, so
		// the user sees no error.
		try {
			startGmail("com.google.android.gm.ComposeActivityGmail");
		} catch (Exception e) {
			try {
				startGmail("com.android.mail.compose.ComposeActivity");
			} catch (Exception e1) {
			}
		}
	}

	private void startGmail(String activityName) throws Exception {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// NEW_TASK lets the compose screen live in its own task, since this activity finishes
		// straight after starting it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.google.android.gm", activityName);
		intent.setType("application/octet-stream");
		File file = new File(mFileName);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "crash-report@mail.example" });
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// The subject joins the OS release and the model with Chinese labels and no separator.
		String title = "系统版本：" + android.os.Build.VERSION.RELEASE + "手机型号：" + android.os.Build.MODEL;
		intent.putExtra(Intent.EXTRA_SUBJECT, title);// 反馈标题
		intent.putExtra(Intent.EXTRA_TEXT, "反馈内容");// 反馈内容

		startActivity(intent);
	}

}
