/*
 * Plain holder for the settings used to open a child web view. These are an id, a URL, integer
 * position and size values, a style string, a background colour stored as an int, and optional
 * in-memory HTML content with its base URL. Nothing is parsed, defaulted or checked here. Each
 * field has a matching getter and setter, and the colour accessors come last.
 */
package com.tencent.tcic.core.model.params.os;

/**
 * 打开子webview的参数
 */
public class OpenSubWebViewParams {

    /**
     * WebID
     */
    public String webId;

    /**
     * url
     */
    public String url;

    /**
     * x
     */
    public int x;

    /**
     * y
     */
    public int y;

    /**
     * width
     */
    public int width;

    /**
     * height
     */
    public int height;

    /**
     * style
     */
    public String style;

    /**
     * backgroundColor 背景色
     */
    public int styleBackColor;

    /**
     * htmlContent 内存文件内容
     */
    public String htmlContent;

    /**
     * htmlContentBaseUrl 内存文件内容路径
     */
    public String htmlContentBaseUrl;

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The integer fields read back as 0 when they were never set, so an unset value cannot be told
     * apart from an explicit zero.
     */
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * htmlContent and htmlContentBaseUrl are stored separately. Nothing in this class links them
     * to each other or to url.
     */
    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getHtmlContentBaseUrl() {
        return htmlContentBaseUrl;
    }

    public void setHtmlContentBaseUrl(String htmlContentBaseUrl) {
        this.htmlContentBaseUrl = htmlContentBaseUrl;
    }

    /**
     * The colour is kept as a plain int. This class applies no format or range to it.
     */
    public int getStyleBackColor() {
        return styleBackColor;
    }

    public void setStyleBackColor(int styleBackColor) {
        this.styleBackColor = styleBackColor;
    }
}
