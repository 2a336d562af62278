/*
 * Logs a raw result string and then parses it into an errinfo object, a retval object and a time
 * string. Each value has a getter. This override does not call the base class's initFromJson.
 */
package com.tencent.tcic.core.model.params.os;

import android.util.Log;

import com.tencent.tcic.core.model.params.BaseParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveFinishedResultParams extends BaseParams {

    public static final String TAG = "SaveFinishedResultParams";

    public JSONObject errInfo;
    public JSONObject retval;
    public String time;

    @Override
    public void initFromJson(String orginString) throws JSONException {
        Log.i(TAG, "SaveFinishedResultParams::initFromJson: " + orginString);
        JSONObject jsonObject = new JSONObject(orginString);

        // All three keys are required, and errinfo and retval must be objects. Otherwise
        // JSONException is thrown, and the fields not yet reached keep their earlier values.
        this.errInfo = jsonObject.getJSONObject("errinfo");
        this.retval = jsonObject.getJSONObject("retval");
        this.time = jsonObject.getString("time");
    }

    public JSONObject getErrInfo() {
        return errInfo;
    }

    public JSONObject getRetval() {
        return retval;
    }

    public String getTime() {
        return time;
    }
}
