/*
 * Tab container for the main section. It mirrors GroupActivityCategory: onCreate publishes this
 * instance in static fields, empties the shared view stack and opens ActivityMain under the id
 * "FirstActivity". Back presses pop the stack through goback and finish the group once only the
 * first page remains.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Stack;

public class GroupActivityMain extends BaseGroupActivity {
	public static ActivityGroup group;
	public static Stack<View> viewStack = new Stack<View>();
	public static GroupActivityMain main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 这行代码是打开新窗口之前必须要求有的，相当重要
		group = this;
		// 初始化存储activity的记录
		viewStack.clear();
		main = this;
		// 当第一次打开groupactivity时需要主动加载activity
		// 注意这里也传递了作为group参数之一，因为接下来要打开新activity
		// viewStack依然需要为空
		String id = "FirstActivity";
		final Intent intent = new Intent(this, ActivityMain.class);// 需要打开的activity
		// 第一步：添加addFlags标志
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openNew(group, viewStack, intent, id);
	}
	
	
	
	@Override
	public void onBackPressed() {
		// With only the first page on the stack, goback finishes this group.
		goback(group,viewStack);
	}
}
