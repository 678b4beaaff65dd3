/*
 * Builds a new Apache DefaultHttpClient on each call. The client gives up after 20 seconds when
 * connecting and after 10 seconds of waiting for data on the socket.
 */
package com.lanberix.tesibuy.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpFactory {

    public static HttpClient getHttpClient() {
        HttpClient httpClient =  new DefaultHttpClient();
        // 建立和断开连接的超时设置
        int connectTimeout = 20000;//20秒
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                connectTimeout);
        // 操作超时设置
        int socketTimeout = 10000;//10秒
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                socketTimeout);

        // Nothing is cached, so each call returns a separate client.
        return httpClient;
    }

}
