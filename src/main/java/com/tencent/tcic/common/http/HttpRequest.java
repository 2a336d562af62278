package com.tencent.tcic.common.http;

import java.util.Map;

/**
 * One HTTP request: the url, the body sent by POST and extra headers.
 */
public class HttpRequest {

    public String url;
    /**
     * POST body; null sends no body.
     */
    public byte[] data;
    /**
     * Applied after the default Content-Type, so they may replace it.
     */
    public Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
