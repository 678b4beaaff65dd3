/*
 * Base for tab containers that embed child activities as their own content. openNew starts a child
 * under an id, shows the child window's decor view and pushes that view on a caller-supplied
 * stack. goback pops the current view and shows the previous one, and finishes the group once only
 * the first page remains.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.Stack;

public class BaseGroupActivity extends ActivityGroup {
	protected Activity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
	
	/** 打开activity到group，参数viewStack为记录返回键返回记录 */
	public void openNew(ActivityGroup group,Stack<View> viewStack,Intent intent,String id){
		Window w = group.getLocalActivityManager().startActivity(id, intent);
		View view = w.getDecorView();
		group.setContentView(view);
		viewStack.add(view);
	}
	/** 点击返回键之类的操作 */
	public void goback(ActivityGroup group,Stack<View> viewStack){
		// When the stack holds only the first page, or none, a back press finishes the group
		// instead of emptying the stack.
		if (viewStack != null && viewStack.size() > 1) {
			viewStack.pop();
			group.setContentView(viewStack.peek());// 显示上一页面
		} else {
			finish();
		}
	}
	
	
}
