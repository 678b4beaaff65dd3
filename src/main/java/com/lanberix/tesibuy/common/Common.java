package com.lanberix.tesibuy.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanberix.tesibuy.ui.activity.ErrorReportActivity;
import com.lanberix.tesibuy.utils.CommonUtil;

import java.io.File;
import java.io.PrintWriter;

/**
 * The application: it keeps the activity that is in front, on which the loading dialog is shown,
 * and itself, for the stores that need a Context. An uncaught exception is written to a log file,
 * which ErrorReportActivity then offers to mail.
 */
public class Common extends Application {
	/** The activity in front (a tab's parent for the tab screens); null while none is. */
	public static Context context;

	public static Common app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				try {
					File log = new File(CommonUtil.getProjectDir(), "crash_" + System.currentTimeMillis() + ".log");
					PrintWriter pw = new PrintWriter(log, "UTF-8");
					ex.printStackTrace(pw);
					pw.close();
					startActivity(new Intent(Common.this, ErrorReportActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra(ErrorReportActivity.FILE_NAME, log.getAbsolutePath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
