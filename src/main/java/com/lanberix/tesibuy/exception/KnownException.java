/*
 * Checked exception carrying a separate error code and description; the no-argument constructor
 * leaves both null.
 */
package com.lanberix.tesibuy.exception;

/**
 * 公共错误异常类
 * 
 */

public class KnownException extends Exception {

	private static final long serialVersionUID = 1L;

	public String errorCode;

	public String errorDesc;

	public KnownException(String errorCode, String errorDesc) {

		this.errorCode = errorCode;

		this.errorDesc = errorDesc;

	}

	public KnownException() {

	}
}
