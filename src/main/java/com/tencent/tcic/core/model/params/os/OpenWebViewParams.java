/*
 * Plain holder for the settings used to open a web view. These are the open mode, id, URL, title,
 * orientation and preferred entry as strings, two boolean flags, a nested WebConfig, and the name
 * of a callback for after the view closes. The class only stores values. No field gets a default
 * beyond Java's null and false, and none is checked.
 */
package com.tencent.tcic.core.model.params.os;

/**
 * 打开webview的参数
 */
public class OpenWebViewParams {

    /**
     * openMode 打开方式
     */
    public String openMode;

    /**
     * WebID
     */
    public String webId;

    /**
     * url
     */
    public String url;

    /**
     * title
     */
    public String title;

    /**
     * orientation webview屏幕方向
     */
    public String orientation;

    /**
     * preferredHome 入口
     */
    public String preferredHome;

    /**
     * 横竖屏切换 bool
     */
    public boolean rotate;

    /**
     * 导航条隐藏
     */
    public boolean hideNavBar;

    /**
     * 功能配置 WebConfig
     */
    public WebConfig webConfig;

    /**
     * 关闭后回调
     */
    public String closeCb;

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getPreferredHome() {
        return preferredHome;
    }

    public void setPreferredHome(String preferredHome) {
        this.preferredHome = preferredHome;
    }

    /**
     * The boolean getters use the get prefix rather than is. The setter below takes a parameter
     * named rotateScreen but writes the rotate field.
     */
    public boolean getRotate() {
        return rotate;
    }

    public void setRotate(boolean rotateScreen) {
        this.rotate = rotateScreen;
    }

    public boolean getHideNavBar() {
        return hideNavBar;
    }

    public void setHideNavBar(boolean hideNavBar) {
        this.hideNavBar = hideNavBar;
    }

    /**
     * This is null until it is set, so code that reads it has to allow for a missing WebConfig.
     */
    public WebConfig getWebConfig() {
        return webConfig;
    }

    public void setWebConfig(WebConfig webConfig) {
        this.webConfig = webConfig;
    }

    /**
     * Only the callback's name is stored as a string. Nothing in this class calls it.
     */
    public String getCloseCb() {
        return closeCb;
    }

    public void setCloseCb(String closeCb) {
        this.closeCb = closeCb;
    }
}
