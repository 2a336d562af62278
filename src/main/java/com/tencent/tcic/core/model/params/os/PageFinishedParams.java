/*
 * Carries the web SDK version string for the page-finished event, with a toString that quotes the
 * value.
 */
package com.tencent.tcic.core.model.params.os;

/**
 * web加载完成
 */
public class PageFinishedParams {
    /**
     * 版本信息
     */
    public String webSdkVersion;

    public String getWebSdkVersion() {
        return webSdkVersion;
    }

    public void setWebSdkVersion(String webSdkVersion) {
        this.webSdkVersion = webSdkVersion;
    }

    @Override
    public String toString() {
        return "PageFinishedParams{" +
                "webSdkVersion='" + webSdkVersion + '\'' +
                '}';
    }
}
