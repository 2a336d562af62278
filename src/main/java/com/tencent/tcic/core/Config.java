/*
 * A mutable holder for one classroom session's settings. Its own fields hold the app id,
 * signature, random value, nickname, roles, user agent, callbacks and page state. User id, token,
 * environment, class and school ids, device type, splash resource and page URL are passed through
 * to the wrapped TCICClassConfig. Most setters return this so calls can be chained. reset clears
 * only sdkAppId, userSig and pageFinished and leaves every other field in place.
 */
package com.tencent.tcic.core;

import android.util.Log;

import com.tencent.tcic.TCICClassConfig;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.params.RegisterCallbackParams;
import com.tencent.tcic.core.model.params.ui.RegistRenderParams;

/**
 * 初始化配置
 */
public class Config {
    /**
     * BUSINESS and SDK_APP_ID are static values read by Logger.initLogger for its default config.
     * They are separate from the per-instance sdkAppId field, which starts at 0.
     */
    public static final String BUSINESS = "tcic_sdk";
    public static final int SDK_APP_ID = 1400313729;
    public static final String TAG = "Config";

    /**
     * TLS的Appid
     */
    public int sdkAppId = 0;

    /**
     * 针对TLS的Appid，每个用户独有的签名信息
     */
    public String userSig = "";

    /**
     * Set through setGlobalRandom, which also writes the new value to the Android log.
     */
    public long globalRandom = 0;

    public String nickName;

    public boolean background = false;

    /**
     * 用于上报的Action
     */
    public InteractiveAction reportAction;

    /**
     * 通过注册接口获得的回调
     */
    public RegisterCallbackParams registerCallbackParams;

    public RegistRenderParams renderCallback;

    /**
     * fromRole and toRole have no separate setters; only role(from, to) assigns them, together.
     */
    public int fromRole;
    public int toRole;
    /**
     * Starts empty in the constructor. Logger.logEnd reads it through the TCICManager config when
     * no actionExt is given.
     */
    public String userAgent;
    /**
     * Set by setPageFinished and cleared back to false by reset.
     */
    public boolean pageFinished = false;

    /**
     * Created in the constructor so the pass-through accessors work right away. setClassConfig
     * replaces it, and a null value would make those accessors and toString fail.
     */
    public TCICClassConfig classConfig = null;

    public Config() {
        userAgent = "";
        classConfig = new TCICClassConfig();
    }

    /**
     * Accessors like this one keep no local copy: they read and write the wrapped classConfig, so
     * replacing classConfig changes what they return.
     */
    public String getUserId() {
        return classConfig.getUserId();
    }

    public Config setUserId(String userId) {
        classConfig.setUserId(userId);
        return this;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public Config setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
        return this;
    }

    public String getUserSig() {
        return userSig;
    }

    public Config setUserSig(String userSig) {
        this.userSig = userSig;
        return this;
    }

    public String getToken() {
        return classConfig.getToken();
    }

    public Config setToken(String token) {
        classConfig.setToken(token);
        return this;
    }

    public String getEnv() {
        return classConfig.getCoreEnv();
    }

    public Config setEnv(String env) {
        classConfig.setCoreEnv(env);
        return this;
    }

    public long getClassId() {
        return classConfig.getClassId();
    }

    public Config setClassId(long classId) {
        classConfig.setClassId(classId);
        return this;
    }

    public int getSchoolId() {
        return classConfig.getSchoolId();
    }

    public Config setSchoolId(int schoolId) {
        classConfig.setSchoolId(schoolId);
        return this;
    }

    public long getGlobalRandom() {
        return globalRandom;
    }

    public Config setGlobalRandom(long globalRandom) {
        this.globalRandom = globalRandom;
        Log.i(TAG, "setGlobalRandom: " + globalRandom);
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public Config setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public Config setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public boolean isBackground() {
        return this.background;
    }

    public InteractiveAction getReportAction() {
        return reportAction;
    }

    public Config setReportAction(InteractiveAction reportAction) {
        this.reportAction = reportAction;
        return this;
    }

    public RegisterCallbackParams getRegisterCallbackParams() {
        return registerCallbackParams;
    }

    public void setRegisterCallbackParams(RegisterCallbackParams registerCallbackParams) {
        this.registerCallbackParams = registerCallbackParams;
    }

    public void setRenderCallback(RegistRenderParams renderCallback) {
        this.renderCallback = renderCallback;
    }

    public RegistRenderParams getRenderCallback() {
        return renderCallback;
    }

    public int getFromRole() {
        return fromRole;
    }

    public int getToRole() {
        return toRole;
    }

    /**
     * Sets both role fields at once and returns this for chaining.
     */
    public Config role(int from, int to) {
        fromRole = from;
        toRole = to;
        return this;
    }

    public String getDeviceType() {
        return classConfig.getDeviceType();
    }

    public Config setDeviceType(String deviceType) {
        classConfig.setDeviceType(deviceType);
        return this;
    }

    public int getSplashResId() {
        return classConfig.getSplashViewResId();
    }

    public Config setSplashResId(int resId) {
        classConfig.setSplashViewResId(resId);
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Each call also writes an error-level Logger entry with the new value, so Logger must be
     * initialized before this setter runs.
     */
    public Config setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        Logger.e(TAG, "userAgent", userAgent);
        return this;
    }

    public String getUrl() {
        return classConfig.getHtmlUrl();
    }

    public Config setUrl(String url) {
        classConfig.setHtmlUrl(url);
        return this;
    }

    public void setClassConfig(TCICClassConfig classConfig) {
        this.classConfig = classConfig;
    }

    public TCICClassConfig getClassConfig() {
        return classConfig;
    }

    /**
     * Nests classConfig's own toString. It leaves out the report action, both callbacks and
     * pageFinished.
     */
    @Override
    public String toString() {
        return "Config{" +
                "sdkAppId=" + sdkAppId +
                ", initConfig=" + classConfig.toString() +
                ", userSig='" + userSig + '\'' +
                ", globalRandom=" + globalRandom +
                ", nickName='" + nickName + '\'' +
                ", background=" + background +
                ", fromRole=" + fromRole +
                ", toRole=" + toRole +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    public void setPageFinished(final boolean pageFinished) {
        this.pageFinished = pageFinished;
    }

    /**
     * Only the app id, signature and page-finished flag go back to their starting values; user
     * agent, roles, callbacks and classConfig remain.
     */
    public void reset() {
        sdkAppId = 0;
        userSig = "";
        pageFinished = false;
    }
}
