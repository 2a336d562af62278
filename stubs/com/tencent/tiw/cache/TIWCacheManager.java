// Stand-in for the web resource cache library: written from its callers in this project.
package com.tencent.tiw.cache;

import android.content.Context;

/**
 * One cache per process; keeps the config and whether caching is on.
 */
public class TIWCacheManager {

    private static TIWCacheManager instance;

    private TIWCacheConfig config;
    private boolean cacheEnabled;

    private TIWCacheManager() {
    }

    public static synchronized TIWCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new TIWCacheManager();
        }
        return instance;
    }

    public void setConfig(TIWCacheConfig config) {
        this.config = config;
    }

    public void enableCache(boolean enable) {
        cacheEnabled = enable;
    }
}
