/*
 * Declares a response type that adds no fields or parsing of its own to BaseResponse.
 */
package com.lanberix.tesibuy.bean.response;

public class ResponseSmsCode extends BaseResponse{
}
