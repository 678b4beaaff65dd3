/*
 * Hosts the settings tab: it stores itself and its view stack in static fields, then opens
 * ActivitySetting as the first view. Back pops that stack through goback.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Stack;

/** The setting tab: a group that opens ActivitySetting. */
public class GroupActivitySetting extends BaseGroupActivity {
	public static ActivityGroup group;
	public static Stack<View> viewStack = new Stack<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		// The stack is static and outlives earlier instances of the group, so it is emptied before
		// the first view is pushed.
		viewStack.clear();
		final Intent intent = new Intent(this, ActivitySetting.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openNew(group, viewStack, intent, "FirstActivity");
	}

	@Override
	public void onBackPressed() {
		goback(group, viewStack);
	}
}
