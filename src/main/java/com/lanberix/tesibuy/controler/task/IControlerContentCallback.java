package com.lanberix.tesibuy.controler.task;

/**
 * Callback for content requests; exactly one method fires per task.
 */
public interface IControlerContentCallback {

	/**
	 * 处理执行任务后的结果
	 * @param result
	 */
	void handleSuccess(String result);
	
	/**
	 * 处理发生的异常信息
	 * @param e
	 */
	void handleError(Exception e);
	
}
