/*
 * Reads a JSON callbacks array into a map from each entry's sdkcbName to its jsRecvcbName, then
 * logs every pair it stored. The base class parses the same string first.
 */
package com.tencent.tcic.core.model.params;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONArray是个数组，数组元素是{"sdkcbName":"MyTalkRemoteStream",
 * "jsRecvcbName":"onRemoteStreamon"}的JSONObject
 */
public class RegisterCallbackParams extends BaseParams {

    public static final String TAG = "RegisterCallbackParams";

    /**
     * initFromJson fills this map. Entries are added without clearing it first, so a second call
     * merges its pairs with those already present.
     */
    public Map<String, String> callbacks = new HashMap<>();

    @Override
    public void initFromJson(String orginString) throws JSONException {
        super.initFromJson(orginString);
        Log.i(TAG, "RegisterCallbackParams::initFromJson: " + orginString);

        JSONObject jsonObject = new JSONObject(orginString);

        // A missing callbacks key, or an element that is not an object with both names, throws
        // JSONException.
        JSONArray jsonArray = jsonObject.getJSONArray("callbacks");
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject entry = jsonArray.getJSONObject(i);

            // If an sdkcbName repeats, the later jsRecvcbName wins. Two entries for
            // MyTalkRemoteStream leave only the second mapping.
            callbacks.put(entry.getString("sdkcbName"), entry.getString("jsRecvcbName"));

        }

        for (String key : callbacks.keySet()) {
            Log.i(TAG, "initFromJson: " + key + ": " + callbacks.get(key));
        }
    }

    public Map<String, String> getCallbacks() {
        return callbacks;
    }
}
