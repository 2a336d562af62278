package com.tencent.tcic.core.model.params;

import org.json.JSONException;

/**
 * Base of the bridge params. Most params are filled by Gson from the page's JSON; the few that
 * InteractiveAction builds by hand override initFromJson and parse the string themselves.
 */
public class BaseParams {

    /**
     * Hook for params built from the raw params string. The base keeps nothing, so subclasses
     * store whatever they need.
     */
    public void initFromJson(String orginString) throws JSONException {
    }
}
