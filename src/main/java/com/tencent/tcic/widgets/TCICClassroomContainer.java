/*
 * Hosts the classroom web page inside a native layout and connects it to the rest of the SDK. The
 * constructor takes a web view from TCICWebViewManager, attaches it, and listens for page events.
 * A page start arms a 20-second timeout that shows an error dialog, and a page finish cancels it.
 * The close and error paths release the web view and tell listeners that the class exited.
 * initContainer sets up logging, cache, optional same-layer video rendering and the keyboard
 * provider, and it must run before the view is attached. Back presses, keyboard height and custom
 * messages are pushed into the page as JavaScript.
 */
package com.tencent.tcic.widgets;

import app.render.view.EmbeddedWidgetClientFactory;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.tcic.R;
import com.tencent.tcic.TCICClassConfig;
import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICEventListener;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.Config;
import com.tencent.tcic.core.model.TRTCCbHead;
import com.tencent.tcic.core.model.jscallback.TrtcCallback;
import com.tencent.tcic.core.model.params.RegisterCallbackParams;
import com.tencent.tcic.util.Utils;
import com.tencent.tiw.cache.TIWCacheConfig;
import com.tencent.tiw.cache.TIWCacheManager;
import com.tencent.tiw.logger.TIWLoggerConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TCICClassroomContainer extends ConstraintLayout implements
        KeyboardHeightObserver {
    public static final String TAG = "TCICClassroomContainer";
    public static final String TBS_TCIC_VIDEO_RENDER_TAG = "tcic-video";

    public static final int SPLASH_MAX_TIME = 15 * 1000;

    // 页面加载超时时间，超时后给出提示弹框
    public static final int H5_LOAD_TIMEOUT = 20 * 1000;

    public final Context context;
    /**
     * The web view comes from TCICWebViewManager rather than being built here, so it may already
     * have finished loading before this container exists; initContainer checks isLoadFinished for
     * that case.
     */
    public final TCICWebView contentContainer;

    public InformDialog errInformDialog;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. While it is false,
     * showErrorDialog only logs, so a detached container never builds or shows a dialog.
     */
    public volatile boolean isAttached = false;
    /**
     * One instance is reused so that postTimeoutDialog and every removeCallbacksOnMainThread call
     * refer to the same runnable; removing a different object would not cancel the pending one.
     */
    public final TimeoutDetectorRunnable detectorRunnable;
    /**
     * Created in initContainer but used without a null check in the attach and detach callbacks,
     * so initContainer has to be called before the view enters a window.
     */
    public KeyboardHeightProvider keyboardHeightProvider;

    public TCICClassroomContainer(@NonNull Context context) {
        this(context, null);
    }

    public TCICClassroomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCICClassroomContainer(@NonNull final Context context, @Nullable AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.detectorRunnable = new TimeoutDetectorRunnable();

        LayoutInflater.from(context).inflate(R.layout.classroom_container_layout, this);
        final TCICClassConfig classConfig = TCICManager.getInstance().getConfig().getClassConfig();
        // The web view is picked by core environment and version. Its context is cast to
        // MutableContextWrapper and rebased onto this container's context, and the cast throws if
        // the view was built with any other context type.
        contentContainer = TCICWebViewManager.getInstance().getWebView(context,
                classConfig.getCoreEnv(), classConfig.getCoreVersion());
        ((MutableContextWrapper) contentContainer.context).setBaseContext(context);
        LinearLayout contentViewGroup = findViewById(R.id.ll_root);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view fills the ll_root group from the inflated layout.
        contentViewGroup.addView(contentContainer, params);
        contentContainer.setOnWebViewEventListener(new OnWebViewEventListener() {
            @Override
            public void onWebViewPageFinished() {
                Log.i(TAG, "onWebViewPageFinished=>call manualJoinClass");
                // Joins the class with the HTML params once the page reports ready. initContainer
                // makes the same call when loading had already finished, so the join is issued
                // whether the page finishes before or after initContainer.
                contentContainer.evaluateJs("window.manualJoinClass('" + classConfig.getHtmlParams() + "')");

            }

            @Override
            public void onPageStarted() {
                // 超时弹框
                postTimeoutDialog();
            }

            @Override
            public void onPageFinished() {
                // Ends the LoadClassPage measurement that initContainer starts; the error and
                // timeout paths end it as well.
                Logger.logEnd("LoadClassPage", 2, "EventReport", "LoadClassPage",
                        TCICManager.getInstance().getConfig().getUrl(), "", 0, null, null);
                handlePageFinished();
            }

            @Override
            public void onReceivedError(int errorCode, String description, long eventId) {
                Logger.logEnd("LoadClassPage", 2, "EventReport", "LoadClassPage",
                        TCICManager.getInstance().getConfig().getUrl(), "", 0, null, null);
                // WebView出现错误，给出错误弹框
                showErrorDialog(TCICInitProvider.context.getString(R.string.error_loading_error, description), eventId);
            }

            @Override
            public void close() {
                Logger.i(TAG, "close", null);
                // 释放WebView资源后退出上课
                releaseContainer();
                // exitClass resets TCICManager after notifying listeners, so it stays the last
                // step here.
                exitClass();
            }

            @Override
            public void closeSplashView() {

            }

            @Override
            public void onCustomMessageReceived(String message) {
                // Listeners are copied into a new list first, so a listener that registers or
                // unregisters during its callback cannot disturb the loop. Entries whose referent
                // was collected are skipped.
                List<WeakReference<TCICEventListener>> tcicEventListeners =
                        new ArrayList<>(TCICManager.getInstance().getTCICEventListeners());
                for (WeakReference<TCICEventListener> ref : tcicEventListeners) {
                    TCICEventListener eventListener = ref.get();
                    if (eventListener == null) {
                        continue;
                    }
                    eventListener.onRecvCustomMessage(message);
                }
            }
        });
    }

    /**
     * Sets up logging first. It then points the shared TIWCacheManager at the app's files
     * directory with the class cache config URL and fixed config and resource paths, and only then
     * turns caching on.
     */
    private void initLoggerAndCache(TCICClassConfig classConfig) {
        initLogger(classConfig);
        TIWCacheConfig cacheConfig = new TIWCacheConfig();
        cacheConfig.userId = classConfig.getUserId();
        cacheConfig.resourceDir = context.getFilesDir().toString();
        cacheConfig.configUrl = classConfig.getCacheConfigUrl();
        cacheConfig.configPath = TCICConstants.CACHE_CONFIG_PATH;
        cacheConfig.resourcePath = TCICConstants.CACHE_RESOURCE_PATH;
        TIWCacheManager.getInstance(context).setConfig(cacheConfig);
        // 开启缓存
        TIWCacheManager.getInstance(context).enableCache(true);
    }

    /**
     * Fills a TIWLoggerConfig from the class config and SDK constants and initialises Logger with
     * the provider context. It then logs one banner with the device, versions, class id and user
     * id.
     */
    private void initLogger(TCICClassConfig classConfig) {
        TIWLoggerConfig loggerConfig = new TIWLoggerConfig();
        loggerConfig.nativeSdkVersion = TCICConstants.TCIC_SDK_VERSION;
        loggerConfig.webSdkVersion = "";
        loggerConfig.business = Config.BUSINESS;
        loggerConfig.enterId = classConfig.getSchoolId();
        loggerConfig.sdkAppId = 0;
        loggerConfig.roomId = (int) classConfig.getClassId();
        loggerConfig.userId = classConfig.getUserId();
        loggerConfig.fileDir = TCICInitProvider.context.getFilesDir().toString();
        Logger.initLogger(TCICInitProvider.context, loggerConfig);
        String deviceModel = Build.BRAND + Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        String info = " \n" + "===============================================================================\n"
                + "============== DeviceType: %s\n"
                + "============== SystemVersion: %s\n"
                + "============== AndroidSdkVersion: %s\n"
                + "============== NativeSdkVersion: %s\n"
                + "============== WebSdkVersion: %s\n"
                + "============== ClassId: %d\n"
                + "============== UserId: %s\n"
                + "===============================================================================";
        // Arguments follow the placeholder order. ClassId uses %d, so getClassId must keep
        // returning an integer type, or String.format throws IllegalFormatConversionException.
        info = String.format(info, deviceModel, androidVersion,sdkVersion,
                TCICConstants.TCIC_SDK_VERSION,
                classConfig.getCoreVersion(),
                classConfig.getClassId(), classConfig.getUserId());
        Logger.i(TAG, "initLogger", info);
    }

    // 页面开始加载后，超时仍未完成则给出提示弹框
    private void postTimeoutDialog() {
        // Posts the shared detector with a 20-second delay. Only handlePageFinished or
        // destroyContainer remove it, so if neither runs in time the timeout dialog appears.
        runOnMainThread(detectorRunnable, H5_LOAD_TIMEOUT);
    }

    private void runOnMainThread(Runnable runnable) {
        TCICManager.getInstance().runOnMainThread(runnable);
    }

    private void runOnMainThread(Runnable runnable, long delayTime) {
        Logger.d(TAG, "runOnMainThread", "" + delayTime);
        TCICManager.getInstance().runOnMainThread(runnable, delayTime);
    }

    public class SplashViewRunnable implements Runnable {
        @Override
        public void run() {
            Logger.i(TAG, SplashViewRunnable.class.getSimpleName(), null);
        }

        @NonNull
        @Override
        public String toString() {
            return SplashViewRunnable.class.getSimpleName();
        }
    }

    /**
     * 处理 {@link #contentContainer} 的 pageFinished 流程
     */
    private void handlePageFinished() {
        // Records completion in the shared config, then cancels the pending timeout so a page that
        // loaded gets no timeout dialog.
        TCICManager.getInstance().getConfig().setPageFinished(true);
        removeCallbacksOnMainThread(detectorRunnable);

        Logger.i(TAG, "handlePageFinished", "launcher checkpoint [4]", 0, "handlePageFinished with thread id: " + Thread.currentThread().getId());
    }

    private void showErrorDialog(final String info, final long eventId) {
        // When detached, the error is only logged.
        if (!isAttached) {
            Logger.i(TAG, "showErrorDialog", "isAttached false");
            return;
        }
        Logger.i(TAG, "showErrorDialog", String.format(Locale.getDefault(), "%s, %d", info, eventId));
        // 显示加载错误
        if (errInformDialog == null) {
            errInformDialog = new InformDialog(context);
            errInformDialog.setMessageAndOption(
                    TCICInitProvider.context.getString(R.string.error_loading_h5_title),
                    TCICInitProvider.context.getString(R.string.error_loading_h5_option, info, eventId),
                    TCICInitProvider.context.getString(R.string.ok));
            errInformDialog.setOnInformListener(new InformDialog.OnInformListener() {
                @Override
                public void onConfirmClick() {
                    // 关闭弹框，并且调用退出上课
                    errInformDialog.dismiss();
                    // Clearing the field lets a later error build a fresh dialog; the class is
                    // then exited and the manager reset.
                    errInformDialog = null;
                    exitClass();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        if (!errInformDialog.isShowing()) {
            errInformDialog.show();
        }
    }

    public boolean onBackPressed() {
        Logger.i(TAG, "onBackPressed", null);
        // Forwards the press to the page as an onBackPressed callback with empty parameters, and
        // always returns false.
        postTrtcCallback("onBackPressed", new JSONObject());
        return false;
    }

    public class TimeoutDetectorRunnable implements Runnable {
        private TimeoutDetectorRunnable() {
        }

        @Override
        public void run() {
            // Runs on the main thread when the page neither finished nor was cancelled within
            // H5_LOAD_TIMEOUT. It ends the load measurement and shows the timeout message with a
            // new exception id.
            Logger.logEnd("LoadClassPage", 4, "EventReport", "LoadClassPage",
                    TCICManager.getInstance().getConfig().getUrl(), "", 0, null, null);
            showErrorDialog(TCICInitProvider.context.getString(R.string.error_loading_timeout), Utils.getExceptionId());
        }

        @NonNull
        @Override
        public String toString() {
            return "LoadH5TimeoutDetectorRunnable";
        }
    }

    /**
     * Builds a TrtcCallback whose head is named after the event, serialises it, and calls the
     * JavaScript function the page registered under that name. For example, if the registered map
     * holds onBackPressed -> cb, the page evaluates cb({...serialised callback...}). Nothing is
     * sent when no callbacks were registered or the name has no entry, and serialisation failures
     * are caught and logged.
     */
    private void postTrtcCallback(String name, JSONObject params) {
        String logParam = name;
        if (params != null) {
            logParam += "," + params;
        }
        RegisterCallbackParams registerCallbackParams =
                TCICManager.getInstance().getConfig().getRegisterCallbackParams();
        if (registerCallbackParams == null) {
            Logger.i(TAG, "postTRTCCallback", logParam, 0, "registerCallbackParams is null");
            return;
        }
        TRTCCbHead cbHead = new TRTCCbHead(name);
        TrtcCallback callback = new TrtcCallback(cbHead, params);
        try {
            String data = callback.toJsonObject().toString();
            Map<String, String> callbacks = registerCallbackParams.getCallbacks();
            if (callbacks != null && callbacks.containsKey(name)) {
                String method = callbacks.get(name);
                String jsStr = method + "(" + data + ")";
                Logger.i(TAG, "postTRTCCallback", jsStr);
                contentContainer.evaluateJs(jsStr);
            } else {
                Logger.i(TAG, "postTRTCCallback", logParam, 0,
                        "not found js callback method");
            }
        } catch (Exception e) {
            Logger.e(TAG, "postTrtcCallback", logParam, -2,
                    "JSONException happened when postCallback.", e);
        }
    }

    /**
     * Loads an empty page and clears history, then detaches the view from its parent and destroys
     * it. Detaching first means destroy runs on a view that is no longer in the hierarchy.
     */
    private void releaseContainer() {
        if (contentContainer != null) {
            contentContainer.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空历史记录
            contentContainer.clearHistory();
            if (contentContainer.getParent() != null) {
                ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
            }
            contentContainer.destroy();
        }
    }

    public void removeCallbacksOnMainThread(Runnable runnable) {
        Logger.d(TAG, "removeCallbacks", null);
        TCICManager.getInstance().removeCallbacks(runnable);
    }

    /**
     * 发送自定义消息给web
     *
     * @param message 自定义消息
     */
    public void sendCustomMessage(String message) {
        if (contentContainer != null) {
            contentContainer.sendCustomMessage(message);
        }
    }

    /**
     * 检测对应资源是否存在
     *
     * @param resId 资源id
     */
    private boolean checkResExistence(Context context, int resId) {
        // Negative ids count as not configured. Other ids are checked by asking Resources for
        // their name, which throws NotFoundException for an unknown id.
        if (resId < 0) {
            Logger.i(TAG, "checkResExistence", "not config or invalid res id: " + resId);
            return false;
        }
        try {
            String resName = context.getResources().getResourceName(resId);
            return resName != null;
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "checkResExistence", "" + resId, -1, "res not found", e);
            return false;
        }
    }

    /**
     * 处理退出上课逻辑
     */
    private void exitClass() {
        // Listeners are notified from a copy of the list and cleared references are skipped.
        // TCICManager is reset only after every live listener has received onClassExited.
        List<WeakReference<TCICEventListener>> tcicEventListeners =
                new ArrayList<>(TCICManager.getInstance().getTCICEventListeners());
        for (WeakReference<TCICEventListener> ref : tcicEventListeners) {
            TCICEventListener eventListener = ref.get();
            if (eventListener == null) {
                continue;
            }
            eventListener.onClassExited();
        }
        // clean TCICManager
        TCICManager.getInstance().reset();
    }

    @Override
    public void onAttachedToWindow() {
        // Makes this the manager's current container. onDetachedFromWindow clears that only if no
        // other container has taken its place.
        TCICManager.getInstance().setClassroomContainer(this);
        super.onAttachedToWindow();
        isAttached = true;
        // While attached, keyboard height changes come back through onKeyboardHeightChanged.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        keyboardHeightProvider.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the timeout and destroys the web view before the reference and the attached flag
        // are cleared, so the timeout cannot fire after detach.
        destroyContainer();
        // Another container may have registered itself since, so the reference is cleared only
        // when it still points here.
        if (TCICManager.getInstance().classroomContainer == this) {
            TCICManager.getInstance().setClassroomContainer(null);
        }
        super.onDetachedFromWindow();
        isAttached = false;
        keyboardHeightProvider.setKeyboardHeightObserver(null);
        keyboardHeightProvider.close();
    }


    public void initContainer(Activity activity, final TCICClassConfig classConfig) {
        Logger.i(TAG, "initContainer", classConfig.toString());
        // setup logger and cache
        initLoggerAndCache(classConfig);

        // With same-layer rendering, the tcic-video tag is registered as an embedded widget on the
        // X5 extension. registerEmbeddedWidgetHack is switched on only for the duration of that
        // call. When the extension is missing, the step is logged and skipped.
        if (classConfig.isSameLayerRender()) {
            IX5WebViewExtension x5WebViewExtension = contentContainer.getX5WebViewExtension();
            if (null != x5WebViewExtension) {
                EmbeddedWidgetClientFactory widgetClientFactory = new EmbeddedWidgetClientFactory();
                X5WebViewHandler x5WebViewHandler = X5WebViewHandler.getInstance(contentContainer);
                x5WebViewHandler.registerEmbeddedWidgetHack(true);
                boolean result = x5WebViewExtension.registerEmbeddedWidget(new String[]{TBS_TCIC_VIDEO_RENDER_TAG},
                        widgetClientFactory);
                x5WebViewHandler.registerEmbeddedWidgetHack(false);
                Logger.i(TAG, "getX5WebViewExtension",
                        "render checkpoint [0]: registerEmbeddedWidget: " + result);
            } else {
                Logger.e(TAG, "render checkpoint [0]: getX5WebViewExtension",
                        "null == x5WebViewExtension");
            }
        }
        // Starts the LoadClassPage measurement that the page finish, error and timeout paths end.
        Logger.logStart("LoadClassPage");
        // Covers a web view that finished loading before this call, using the same manualJoinClass
        // call as onWebViewPageFinished.
        if (contentContainer.isLoadFinished()) {
            Log.i(TAG, "initContainer=>call manualJoinClass");
            contentContainer.evaluateJs("window.manualJoinClass('" + classConfig.getHtmlParams() + "')");
        }

        // Created last, and it must exist before onAttachedToWindow runs.
        keyboardHeightProvider = new KeyboardHeightProvider(activity);
        Logger.i(TAG, "initContainer", "launcher checkpoint [3]" + classConfig.toString());
    }

    /**
     * Called from onDetachedFromWindow. Removing the detector before releasing the view stops a
     * late timeout dialog.
     */
    public void destroyContainer() {
        // remove runnables
        removeCallbacksOnMainThread(detectorRunnable);

        releaseContainer();
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
        postKeyboardChangeEvent(keyboardHeight, orientation);
    }

    /**
     * Passes keyboard height and orientation to the web view; the keyboard provider reaches this
     * through onKeyboardHeightChanged.
     */
    public void postKeyboardChangeEvent(int keyboardHeight, int orientation) {
        if (contentContainer == null) {
            Logger.e(TAG, "evaluateJs", "contentContainer not available.");
            return;
        }
        contentContainer.postKeyboardChangeEvent(keyboardHeight, orientation);
    }

    public void evaluateJs(String jsStr) {
        if (contentContainer == null) {
            Logger.e(TAG, "evaluateJs", "contentContainer not available.");
            return;
        }
        contentContainer.evaluateJs(jsStr);
    }
}
