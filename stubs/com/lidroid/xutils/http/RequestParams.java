// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: headers and body of a request for HttpUtils.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers plus one body: a raw entity if set, else form fields (sent as multipart when a file
 * field was added, URL-encoded otherwise). Maps keep the order fields were added in.
 */
public class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private HttpEntity bodyEntity;

    /** Sets a header, replacing one of the same name. */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
