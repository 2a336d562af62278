// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.export.external.interfaces;

/**
 * An SSL error met while loading a URL.
 */
public class SslError {

    private final int primaryError;
    private final String url;

    public SslError(int primaryError, String url) {
        this.primaryError = primaryError;
        this.url = url;
    }

    public int getPrimaryError() {
        return primaryError;
    }

    public String getUrl() {
        return url;
    }
}
