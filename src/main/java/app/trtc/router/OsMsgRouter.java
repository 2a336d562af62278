/*
 * Serves the "os" module, mapping page actions about web views, alerts, the splash view, page load
 * and keyboard events onto the event listener, and answering some itself. getNativeParams replies
 * with device and app details through postCallback; onGetClassInfo stores the SDK app id in the
 * shared config and then starts the logger from that config; sendMsgToWebView relays a message
 * through a local broadcast. "openWebView" is accepted but does nothing, and unknown names are
 * logged as warnings.
 */
package app.trtc.router;

import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.Config;
import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.ITCICClassEventListener;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.params.os.GetClassInfoParams;
import com.tencent.tcic.core.model.params.os.RegistMsgRecvFuncParams;
import com.tencent.tcic.core.model.params.os.SendMsgToWebViewParams;
import com.tencent.tiw.logger.TIWLoggerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OsMsgRouter extends BaseJsMsgRouter {

    public static final String logTag = "TCICOSMsgRouter";

    public OsMsgRouter(IEvaluateJsListener jsListener, ITCICClassEventListener eventListener) {
        super(jsListener, eventListener);
    }

    @Override
    public void handleAction(InteractiveAction action) {
        super.handleAction(action);

        String actionStr = action.getHead().getAction();
        switch (actionStr) {
            case "openWebView":
                break;
            // All three close names fall through to the same closeWebView call.
            case "subWebViewRemoveSelf":
            case "closeWebView":
            case "closeSubWebView":
                this.eventListener.closeWebView();
                break;
            case "registerMsgRecvFunc":
                handleRegistMsgRecvFunc(action);
                break;
            case "registerKeyBoardEventFunc":
                handleKeyBoardEvent(action);
                break;
            case "sendMsgToWebView":
                handleSendMsgToWebView(action);
                break;
            case "openSubWebView":
                this.eventListener.openSubWebView(action);
                break;
            case "getNativeParams":
                handleNativeParams(action);
                break;
            case "onGetClassInfo":
                handleGetClassInfo(action);
                break;
            case "openSystemAlert":
                this.eventListener.onOpenSystemAlert(action);
                break;
            case "saveFinishedResult":
                this.eventListener.onSaveFinishedResult(action);
                break;
            case "closeSplashView":
                this.eventListener.closeSplashView();
                break;
            case "onPageFinished":
                this.eventListener.onPageFinished();
                break;
            default:
                Logger.w(logTag, "handleAction", actionStr, -2, "not support action");
                break;
        }
    }

    /**
     * The app id is written to the config before the logger is set up; the other logger fields
     * come from the config's school, class and user values, with the class id cast to int, and
     * logs go under the app's files directory.
     */
    private void handleGetClassInfo(InteractiveAction action) {
        GetClassInfoParams params = (GetClassInfoParams) action.getParams();
        TCICManager.getInstance().getConfig().setSdkAppId(params.getSdkAppId());
        Config config = TCICManager.getInstance().getConfig();
        TIWLoggerConfig loggerConfig = new TIWLoggerConfig();
        loggerConfig.enterId = config.getSchoolId();
        loggerConfig.sdkAppId = params.getSdkAppId();
        loggerConfig.roomId = (int) config.getClassId();
        loggerConfig.userId = config.getUserId();
        loggerConfig.nativeSdkVersion = TCICConstants.TCIC_SDK_VERSION;
        loggerConfig.webSdkVersion = params.getWebSdkVersion();
        loggerConfig.business = Config.BUSINESS;
        loggerConfig.fileDir = TCICInitProvider.context.getFilesDir().toString();
        Logger.initLogger(TCICInitProvider.context, loggerConfig);
    }

    private void handleRegistMsgRecvFunc(InteractiveAction action) {
        RegistMsgRecvFuncParams params = (RegistMsgRecvFuncParams) action.getParams();
        this.eventListener.onRegistMsgRecvFunc(params.getRecvFunc());
    }

    /**
     * Receivers registered with LocalBroadcastManager for "sendMsgToWebView" get the target webId
     * and the original params string as the "webId" and "message" extras; delivery stays inside
     * this app's process.
     */
    private void handleSendMsgToWebView(InteractiveAction action) {
        Intent intent = new Intent("sendMsgToWebView");
        SendMsgToWebViewParams params = (SendMsgToWebViewParams) action.getParams();
        intent.putExtra("webId", params.getWebId());
        intent.putExtra("message", params.getOrgString());

        LocalBroadcastManager.getInstance(TCICInitProvider.context).sendBroadcast(intent);
    }

    /**
     * If building the params throws, the failure is logged and no reply is sent, so the page's
     * callback is not called.
     */
    private void handleNativeParams(InteractiveAction action) {
        try {
            JSONObject result = buildNativeParams();
            postCallback(action, 0, "", result);
        } catch (JSONException exp) {
            if (action != null) {
                Logger.e(logTag, "handleNativeParams", action.getHead().getAction() + "," + action.getParamsString(), -1, "params parse failed", exp);
            } else {
                Logger.e(logTag, "handleNativeParams", null, -1, "action is null", exp);
            }
        }
    }

    /**
     * osDevType joins model, release and API level as "<model>, Android <release>, API <level>";
     * trtcSdkVersion is a fixed literal.
     */
    private JSONObject buildNativeParams() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("os", "android");
        obj.put("osDevType", Build.MODEL + ", Android "
                + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);
        obj.put("osDevName", Build.MODEL);
        obj.put("osSysVersion", "Android " + Build.VERSION.RELEASE);
        obj.put("appBundleId", TCICInitProvider.appPkgName);
        obj.put("appName", TCICInitProvider.appName);
        obj.put("appVersion", TCICInitProvider.appVersion);
        obj.put("sdkVersion", TCICConstants.TCIC_SDK_VERSION);
        obj.put("trtcSdkVersion", "8.7.10102");
        return obj;
    }

    /**
     * Skipped when no event listener was given.
     */
    private void handleKeyBoardEvent(InteractiveAction action) {
        if (this.eventListener != null) {
            this.eventListener.onKeyBoardEventRegistered(action);
        }
    }

}
