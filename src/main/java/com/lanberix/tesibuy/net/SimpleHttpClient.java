package com.lanberix.tesibuy.net;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * HTTP calls on HttpFactory's client. Parameters go as UTF-8 form fields: in the query of a GET,
 * in the body of a POST. With a file path the answer is written to that file and the path is
 * returned; without one, the answer's text is returned.
 */
public class SimpleHttpClient {

    public static String downloadGet(String url, String filePath, List<NameValuePair> params) throws Exception {
        if (params != null && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
        }
        return execute(new HttpGet(url), filePath);
    }

    public static String downloadPost(String url, String filePath, List<NameValuePair> params) throws Exception {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        }
        return execute(post, filePath);
    }

    private static String execute(HttpUriRequest request, String filePath) throws Exception {
        HttpResponse response = HttpFactory.getHttpClient().execute(request);
        int code = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        if (code != 200) {
            EntityUtils.consume(entity);
            throw new Exception("HTTP " + code);
        }
        if (filePath == null) {
            return EntityUtils.toString(entity, "UTF-8");
        }
        try (OutputStream out = new FileOutputStream(filePath)) {
            entity.writeTo(out);
        }
        return filePath;
    }
}
