package com.lanberix.tesibuy.controler.task;

/** What a task's background part hands to the UI thread: success, and the answer or the error text. */
public class ResultHolder {
	private boolean success;
	private String result;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
