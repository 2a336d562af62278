/*
 * Holds the settings for one class session and turns them into the address of the class web page.
 * getHtmlUrl picks a page: the cached componentUrl, a custom htmlUrl, or a page on the release
 * domain chosen by coreEnv and coreVersion. It then appends the query built by getHtmlParams,
 * which encodes the identity fields, per-load tracking values and any custom parameters.
 * getCacheConfigUrl uses the same domain rule for the cache manifest. Values arrive through
 * setters, the Builder or a Parcel, and writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.tencent.tcic;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.tcic.common.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCICClassConfig implements Parcelable {
    public static final String TAG = "TCICClassConfig";

    /**
     * The defaults of -1 and empty strings are sent as they are, because getHtmlParams does not
     * check that these fields were set.
     */
    public int schoolId = -1;
    public long classId = -1;
    public String userId = "";
    public String token = "";
    public String coreEnv = "";
    public String deviceType = TCICConstants.DEVICE_PHONE;
    public String htmlUrl = DEFAULT_URL;
    public int splashViewResId = -1;
    public String scene = "";
    public String debugCSSUrl = "";
    public String debugJSUrl = "";
    public String coreVersion = TCICConstants.CORE_VERSION;
    public boolean sameLayerRender = true;
    /**
     * Extra query pairs appended after the fixed ones. setCustomParams may set this to null, and
     * getHtmlParams handles that by adding nothing.
     */
    public Map<String, String> customParams = new HashMap<>();

    /**
     * Caches the full page address. It stays empty until the first getHtmlUrl call and is not
     * written to a Parcel, so an unparcelled copy builds it again.
     */
    public String componentUrl = "";

    /**
     * Fixed from the TCICConstants values at the moment this class is loaded. getHtmlUrl and
     * getCacheConfigUrl compare htmlUrl with it to decide whether to build an address for the
     * environment.
     */
    public static final String DEFAULT_URL = TCICConstants.RELEASE_URL + TCICConstants.CORE_VERSION
            + "/index.html";

    public TCICClassConfig() {}

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCoreEnv() {
        return coreEnv;
    }

    public void setCoreEnv(String coreEnv) {
        this.coreEnv = coreEnv;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Query keys that getHtmlParams writes itself. A custom parameter whose key equals one of
     * these exactly (case matters) is dropped, so it cannot override a built-in value; "token" and
     * "env" match TCICConstants.TOKEN and ENV.
     */
    public static final List<String> DEFAULT_KEYS = Arrays.asList("platform", "schoolid",
            "classid", "userid", "token", "env", "device", "sessionid", "webloadstamp", "globalrandom",
            "scene", "debugjs", "debugcss", "samelayer");

    /**
     * Builds the query string without a leading "?". userid, token and the optional values are
     * percent-encoded with Uri.encode, while env and device are written as given. webloadstamp and
     * the Logger values are read on each call, so two calls give different strings.
     */
    public String getHtmlParams() {
        StringBuilder params = new StringBuilder("platform=" + TCICConstants.PLATFORM_ANDROID + "&"
                + "schoolid=" + schoolId + "&"
                + "classid=" + this.classId + "&"
                + "userid=" + Uri.encode(this.userId) + "&"
                + TCICConstants.TOKEN + "=" + Uri.encode(this.token) + "&"
                + TCICConstants.ENV + "=" + this.coreEnv + "&"
                + "device=" + this.deviceType + "&"
                + "sessionid=" + Logger.sessionId() + "&"
                + "webloadstamp=" + System.currentTimeMillis() + "&"
                + "globalrandom=" + Logger.globalRandom());
        // Optional values are appended only when non-empty, so a blank scene or debug URL leaves
        // no empty key in the query.
        if (!TextUtils.isEmpty(scene)) {
            params.append("&scene=").append(Uri.encode(scene));
        }
        if (!TextUtils.isEmpty(debugJSUrl)) {
            params.append("&debugjs=").append(Uri.encode(debugJSUrl));
        }
        if (!TextUtils.isEmpty(debugCSSUrl)) {
            params.append("&debugcss=").append(Uri.encode(debugCSSUrl));
        }
        params.append("&samelayer=").append(sameLayerRender);
        if (customParams != null) {
            // HashMap order is not fixed, so custom pairs may come out in any order. Example:
            // {"lang":"en", "classid":"9", "x":""} adds only "&lang=en", because "x" has an empty
            // value and "classid" is a built-in key.
            for (String key : customParams.keySet()) {
                String value = customParams.get(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    Logger.e(TAG, "getComponentUrl", "customParams found empty key or vale: [" + key + ", " + value + "]");
                    continue;
                }
                if (DEFAULT_KEYS.contains(key)) {
                    Logger.e(TAG, "getComponentUrl", "customParams found conflict key: " + key + ", ignore");
                    continue;
                }
                params.append("&").append(Uri.encode(key)).append("=").append(Uri.encode(value));
            }
        }
        // The masking below searches for the same encoded token text that was appended above, so
        // it matches whatever characters the token holds.
        String result = params.toString();
        // the token is masked so it does not end up in the log
        Logger.i(TAG, "getHtmlParams",
                TextUtils.isEmpty(token) ? result : result.replace("token=" + Uri.encode(token), "token=***"));
        return result;
    }

    /**
     * Once componentUrl is built it is returned as is, so field changes made afterwards have no
     * effect unless componentUrl is reset to an empty string.
     */
    public String getHtmlUrl() {
        if (!TextUtils.isEmpty(componentUrl)) {
            return componentUrl;
        }
        // htmlUrl itself is left as set, so getCacheConfigUrl keeps following env and version.
        String pageUrl = htmlUrl;
        if (DEFAULT_URL.equals(htmlUrl)) {
            String domainPrefix = TCICConstants.RELEASE_URL;
            if (!TextUtils.isEmpty(coreEnv)) {
                domainPrefix = "https://" + coreEnv + "-" + TCICConstants.RELEASE_DOMAIN;
            }
            pageUrl = domainPrefix + coreVersion + "/class.html";
        }

        // Storing the result keeps the webloadstamp and other tracking values the same on every
        // later call.
        componentUrl = pageUrl + "?" + getHtmlParams();
        return componentUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public int getSplashViewResId() {
        return splashViewResId;
    }

    public void setSplashViewResId(int splashViewResId) {
        this.splashViewResId = splashViewResId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getDebugCSSUrl() {
        return debugCSSUrl;
    }

    public void setDebugCSSUrl(String debugCSSUrl) {
        this.debugCSSUrl = debugCSSUrl;
    }

    public String getDebugJSUrl() {
        return debugJSUrl;
    }

    public void setDebugJSUrl(String debugJSUrl) {
        this.debugJSUrl = debugJSUrl;
    }

    public String getCoreVersion() {
        return coreVersion;
    }

    public void setCoreVersion(String coreVersion) {
        this.coreVersion = coreVersion;
    }

    public boolean isSameLayerRender() {
        return sameLayerRender;
    }

    public void setSameLayerRender(boolean sameLayerRender) {
        this.sameLayerRender = sameLayerRender;
    }

    /**
     * Keeps the given map itself rather than a copy, so later changes by the caller show up in the
     * next query built.
     */
    public void setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    public String getCacheConfigUrl() {
        String cacheConfigUrl = TCICConstants.CACHE_CONFIG_URL;
        if (DEFAULT_URL.equals(htmlUrl)) {
            String domainPrefix = TCICConstants.RELEASE_URL;
            if (!TextUtils.isEmpty(coreEnv)) {
                domainPrefix = "https://" + coreEnv + "-" + TCICConstants.RELEASE_DOMAIN;
            }
            cacheConfigUrl = domainPrefix + coreVersion + "/cache/tiwcache.json";
        }
        Logger.i(TAG, "getCacheConfigUrl", cacheConfigUrl);
        return cacheConfigUrl;
    }

    /**
     * True only when coreEnv is empty or exactly "pre"; any other value turns caching off.
     */
    public boolean shouldEnableCache() {
        return TextUtils.isEmpty(coreEnv) || "pre".equals(coreEnv);
    }

    @Override
    public String toString() {
        return "TCICInitConfig{"
                + "schoolId=" + schoolId
                + ", classId=" + classId
                + ", userId='" + userId + '\''
                + ", token='" + token + '\''
                + ", env='" + coreEnv + '\''
                + ", deviceType=" + deviceType
                + ", htmlUrl='" + htmlUrl + '\''
                + ", splashViewResId=" + splashViewResId
                + ", scene='" + scene + '\''
                + ", debugCSSUrl='" + debugCSSUrl + '\''
                + ", debugJSUrl='" + debugJSUrl + '\''
                + ", coreVersion='" + coreVersion + '\''
                + ", sameLayerRender='" + sameLayerRender + '}';
    }

    public static final Creator<TCICClassConfig> CREATOR = new Creator<TCICClassConfig>() {
        @Override
        public TCICClassConfig createFromParcel(Parcel source) {
            return new TCICClassConfig(source);
        }

        @Override
        public TCICClassConfig[] newArray(int size) {
            return new TCICClassConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must read fields in exactly this order. componentUrl is not written,
     * and sameLayerRender is stored as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(schoolId);
        dest.writeLong(classId);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(coreEnv);
        dest.writeString(deviceType);
        dest.writeString(htmlUrl);
        dest.writeInt(splashViewResId);
        dest.writeString(scene);
        dest.writeString(debugCSSUrl);
        dest.writeString(debugJSUrl);
        dest.writeString(coreVersion);
        dest.writeInt(sameLayerRender ? 1 : 0);
        dest.writeMap(customParams);
    }

    /**
     * customParams is filled in place. This works because the field initializer has already
     * created an empty HashMap before this body runs.
     */
    public TCICClassConfig(Parcel in) {
        this.schoolId = in.readInt();
        this.classId = in.readLong();
        this.userId = in.readString();
        this.token = in.readString();
        this.coreEnv = in.readString();
        this.deviceType = in.readString();
        this.htmlUrl = in.readString();
        this.splashViewResId = in.readInt();
        this.scene = in.readString();
        this.debugCSSUrl = in.readString();
        this.debugJSUrl = in.readString();
        this.coreVersion = in.readString();
        this.sameLayerRender = in.readInt() == 1;
        in.readMap(customParams, String.class.getClassLoader());
    }

    /**
     * Collects the same fields with the same defaults as the config and copies them across in
     * build(). Each setter returns the builder so calls can be chained.
     */
    public static final class Builder {
        public int schoolId = -1;
        public long classId = -1;
        public String userId = "";
        public String token = "";
        public String coreEnv = "";
        public String deviceType = TCICConstants.DEVICE_PHONE;
        public String htmlUrl = DEFAULT_URL;
        public int splashViewResId = -1;
        public String scene = "";
        public String debugCSSUrl = "";
        public String debugJSUrl = "";
        public String coreVersion = TCICConstants.CORE_VERSION;
        public boolean sameLayerRender = true;
        public Map<String, String> customParams = new HashMap<>();

        public Builder() {
        }

        /**
         * A static factory that shares the class's own name, so Builder.Builder() returns a fresh
         * builder just as the constructor does.
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder schoolId(int schoolId) {
            this.schoolId = schoolId;
            return this;
        }

        public Builder classId(long classId) {
            this.classId = classId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder coreEnv(String coreEnv) {
            this.coreEnv = coreEnv;
            return this;
        }

        public Builder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder htmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
            return this;
        }

        public Builder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder splashViewResId(int splashViewResId) {
            this.splashViewResId = splashViewResId;
            return this;
        }

        public Builder debugCSSUrl(String debugCSSUrl) {
            this.debugCSSUrl = debugCSSUrl;
            return this;
        }

        public Builder debugJSUrl(String debugJSUrl) {
            this.debugJSUrl = debugJSUrl;
            return this;
        }

        public Builder coreVersion(String coreVersion) {
            this.coreVersion = coreVersion;
            return this;
        }

        public Builder sameLayerRender(boolean sameLayerRender) {
            this.sameLayerRender = sameLayerRender;
            return this;
        }

        public Builder customParams(Map<String, String> customParams) {
            this.customParams = customParams;
            return this;
        }

        /**
         * Each call makes a new config, but every config built from one builder shares the same
         * customParams map. componentUrl stays empty until getHtmlUrl is first called on the
         * result.
         */
        public TCICClassConfig build() {
            TCICClassConfig initConfig = new TCICClassConfig();
            initConfig.setSchoolId(this.schoolId);
            initConfig.setClassId(this.classId);
            initConfig.setUserId(this.userId);
            initConfig.setToken(this.token);
            initConfig.setCoreEnv(this.coreEnv);
            initConfig.setDeviceType(this.deviceType);
            initConfig.setHtmlUrl(this.htmlUrl);
            initConfig.setSplashViewResId(this.splashViewResId);
            initConfig.setScene(this.scene);
            initConfig.setDebugCSSUrl(this.debugCSSUrl);
            initConfig.setDebugJSUrl(this.debugJSUrl);
            initConfig.setCoreVersion(this.coreVersion);
            initConfig.setSameLayerRender(this.sameLayerRender);
            initConfig.setCustomParams(this.customParams);
            return initConfig;
        }
    }
}
