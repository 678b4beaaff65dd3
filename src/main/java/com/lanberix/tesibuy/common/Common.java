package com.lanberix.tesibuy.common;

import android.app.Application;
import android.content.Context;

/**
 * The application: it keeps the activity that is in front, on which the loading dialog is shown,
 * and itself, for the stores that need a Context.
 */
public class Common extends Application {
	/** The activity in front (a tab's parent for the tab screens); null while none is. */
	public static Context context;

	public static Common app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
}
