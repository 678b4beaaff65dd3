package com.lanberix.tesibuy.controler.task;

/**
 * Called by ControlerFileTask on the UI thread after download completes.
 */
public interface IControlerFileCallback {

	/**
	 * 处理执行任务后的结果
	 * @param result
	 */
	public void handleSuccess(String result);

	/**
	 * 处理发生的异常信息
	 * @param e
	 */
	public void handleError(Exception e);

}
