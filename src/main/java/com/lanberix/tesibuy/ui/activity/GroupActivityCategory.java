/*
 * Tab container for the category section. onCreate stores this instance in static fields, clears
 * the shared view stack and opens ActivityCategory as the first child. Back presses go to the
 * child that is currently shown, which decides whether to navigate back.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Stack;

public class GroupActivityCategory extends BaseGroupActivity {
	/**
	 * These fields are static, so they always refer to the most recently created instance; each
	 * onCreate overwrites them.
	 */
	public static ActivityGroup group;
	public static Stack<View> viewStack = new Stack<View>();
	public static GroupActivityCategory cate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 这行代码是打开新窗口之前必须要求有的，相当重要
		group = this;
		// 初始化存储activity的记录
		viewStack.clear();
		cate = this;
		final Intent intent = new Intent(this, ActivityCategory.class);// 需要打开的activity
		String id = "FirstActivity";
		// 第一步：添加addFlags标志
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openNew(group, viewStack, intent, id);
	}
	
	@Override
	public void onBackPressed() {
		// 返回键交给group中当前显示的activity处理
		Activity c = group.getLocalActivityManager().getCurrentActivity();
		// The current child activity handles back itself, unlike GroupActivityMain, which calls
		// goback directly.
		c.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
