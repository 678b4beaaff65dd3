/*
 * Declares no members of its own; it only inherits BaseResponse's shared key-name constants and
 * its Serializable marker.
 */
package com.lanberix.tesibuy.bean.response;

public class ResponseAddressAdd extends BaseResponse {

}
