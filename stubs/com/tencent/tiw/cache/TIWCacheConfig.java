// Stand-in for the web resource cache library: written from its callers in this project.
package com.tencent.tiw.cache;

/**
 * Where the cache's config and resources come from and go to.
 */
public class TIWCacheConfig {

    public String userId;
    /** Directory the cached resources are kept in. */
    public String resourceDir;
    /** Remote cache config. */
    public String configUrl;
    /** Bundled cache config. */
    public String configPath;
    /** Bundled resource archive. */
    public String resourcePath;
}
