/*
 * Central singleton for the classroom SDK: init wires up logging, cache, HTTP, a worker
 * HandlerThread, a main-thread Handler, the RTC video manager and the X5 core loader, and most
 * other methods delegate to those objects. The X5 methods forward to the loader, so init must run
 * before them. Event listeners are held as weak references. Render add and remove events become
 * JavaScript calls evaluated in the registered classroom container, using function names taken
 * from the config. Thread helpers post runnables to the main or worker thread and create the
 * handler on demand if init has not run.
 */
package com.tencent.tcic;

import app.tbs.X5CoreLoader;
import app.selrivan.config.RtcVideoManager;
import app.render.view.BaseRenderingUIManager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.MainThread;

import com.tencent.tcic.common.http.HttpHandler;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.Config;
import com.tencent.tcic.core.model.params.ui.RegistRenderParams;
import com.tencent.tcic.tbs.listener.TbsInstallListener;
import com.tencent.tcic.widgets.TCICClassroomContainer;
import com.tencent.tiw.cache.TIWCacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TCICManager {

    public static final String TAG = "TCICManager";
    /**
     * Built eagerly and shared; the constructor is still public, but the render callbacks always
     * read config through this instance, not through the object they run on.
     */
    public static final TCICManager INSTANCE = new TCICManager();

    public X5CoreLoader tbsSdkManage;

    public final Config config;
    /**
     * Weak references let listeners be collected without being removed; entries whose referent was
     * collected stay in the list, since neither add nor remove prunes them.
     */
    public List<WeakReference<TCICEventListener>> eventListeners = new ArrayList<>();
    public RtcVideoManager videoManager;
    public Handler workerHandler;
    public Handler mainHandler;
    public TCICClassroomContainer classroomContainer;

    public static TCICManager getInstance() {
        return INSTANCE;
    }

    public TCICManager() {
        config = new Config();
    }

    /**
     * Must run before any X5, video or background method, since those dereference tbsSdkManage or
     * videoManager without a null check. Each call starts a new worker HandlerThread and replaces
     * both handlers and both managers.
     */
    public void init(Context context) {
        Logger.initLogger(context);
        TIWCacheManager.getInstance(context);
        HttpHandler.getInstance().init(context);
        HandlerThread subThread = new HandlerThread("TCICManagerThread");
        subThread.start();
        workerHandler = new Handler(subThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        videoManager = new RtcVideoManager();
        videoManager.init(context);
        tbsSdkManage = new X5CoreLoader.Builder(context).build();
        tbsSdkManage.setMainHandler(mainHandler);
    }

    public void initX5Core() {
        tbsSdkManage.initX5Core();
    }

    /**
     * Sets the URL, checksum URL and local path on the loader before starting the load, the same
     * as calling the three setters and then initX5Core().
     */
    public void initX5Core(String url, String md5Url, String localPath) {
        tbsSdkManage.setCoreUrl(url);
        tbsSdkManage.setMd5Url(md5Url);
        tbsSdkManage.setLocalPath(localPath);
        tbsSdkManage.initX5Core();
    }

    public void updateX5Core(String url, String md5Url, String localPath) {
        tbsSdkManage.updateCore(url, md5Url, localPath);
    }

    public int getX5CoreStatus() {
        return tbsSdkManage.getLoadState();
    }

    public boolean isX5InstallSuccess() {
        return tbsSdkManage.isInstalled();
    }

    public boolean isX5StaticMethod() {
        return tbsSdkManage.hasStaticTbsMethod();
    }

    public boolean hasX5CoreFile() {
        return tbsSdkManage.hasCoreFile();
    }

    public void downloadX5Core() {
        tbsSdkManage.downloadCore();
    }

    /**
     * Delegates to downloadCore exactly as downloadX5Core does.
     */
    public void x5Install() {
        tbsSdkManage.downloadCore();
    }

    public void addX5Listener(TbsInstallListener listener) {
        tbsSdkManage.setInstallListener(listener);
    }

    public void removeX5Listener(TbsInstallListener listener) {
        tbsSdkManage.removeInstallListener(listener);
    }

    public void setX5Url(String url) {
        tbsSdkManage.setCoreUrl(url);
    }

    public void setX5Md5Url(String url) {
        tbsSdkManage.setMd5Url(url);
    }

    public void setX5FilePath(String path) {
        tbsSdkManage.setLocalPath(path);
    }

    public RtcVideoManager getVideoManager() {
        return videoManager;
    }

    public BaseRenderingUIManager getUiManager() {
        // Throws NullPointerException if init has not run, because videoManager is still null.
        return videoManager.getRenderManager();
    }

    @MainThread
    public void setVideoRenderContainer(ITCICVideoContainerInterface container) {
        videoManager.setVideoContainer(container);
    }

    public void addTCICEventListener(TCICEventListener listener) {
        Logger.i(TAG, "addTCICEventListener");
        // Duplicates are found with equals on live referents; a cleared reference never matches,
        // so the new listener is then appended.
        for (WeakReference<TCICEventListener> eventListenerWeakReference : eventListeners) {
            TCICEventListener eventListener = eventListenerWeakReference.get();
            if (eventListener != null && eventListener.equals(listener)) {
                return;
            }
        }
        eventListeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes only the first entry whose live referent equals the listener, then stops.
     */
    public void removeTCICEventListener(TCICEventListener listener) {
        Logger.i(TAG, "removeTCICEventListener");
        Iterator<WeakReference<TCICEventListener>> iterator = eventListeners.iterator();
        while (iterator.hasNext()) {
            TCICEventListener eventListener = iterator.next().get();
            if (eventListener != null && eventListener.equals(listener)) {
                iterator.remove();
                break;
            }
        }
    }

    public void postCallback() {

    }

    public void releaseTRTCResource() {
        Log.i(TAG, "releaseTRTCResource enter");
        videoManager.exitRoom();
    }

    public void setClassroomContainer(TCICClassroomContainer classroomContainer) {
        this.classroomContainer = classroomContainer;
    }

    /**
     * Returns the live list itself, so changes made by the caller alter the registered listeners.
     */
    public List<WeakReference<TCICEventListener>> getTCICEventListeners() {
        return eventListeners;
    }

    /**
     * Only logs an error if no container has been set through setClassroomContainer.
     */
    @MainThread
    public void sendCustomMessage(String data) {
        if (classroomContainer == null) {
            Log.e(TAG, "sendCustomData: TCICClassroomContainer not available");
            return;
        }
        classroomContainer.sendCustomMessage(data);
    }

    public void onAddRenderCallback(String userId, int streamType) {
        postAddRenderCallback(userId, streamType);
    }

    public void onRemoveRenderCallback(String userId, int streamType) {
        postRemoveRenderCallback(userId, streamType);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Creates the main handler on demand so posting works even before init.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMills) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delayMills);
    }

    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void removeCallbacks(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // On the main thread the callback is removed at once; from any other thread the removal is
        // itself posted, so a matching runnable that comes due before that posted task still runs.
        if (mainHandler.getLooper() == Looper.myLooper()) {
            mainHandler.removeCallbacks(runnable);
        } else {
            mainHandler.post(() -> mainHandler.removeCallbacks(runnable));
        }
    }

    /**
     * Starts a worker thread on demand if init has not supplied one; both overloads share the
     * handler kept in workerHandler.
     */
    public void runOnWorkerThread(Runnable runnable) {
        if (workerHandler == null) {
            HandlerThread subThread = new HandlerThread("TCICManagerThread");
            subThread.start();
            workerHandler = new Handler(subThread.getLooper());
        }
        workerHandler.post(runnable);
    }

    public void runOnWorkerThread(Runnable runnable, long delayMills) {
        if (workerHandler == null) {
            HandlerThread subThread = new HandlerThread("TCICManagerThread");
            subThread.start();
            workerHandler = new Handler(subThread.getLooper());
        }
        workerHandler.postDelayed(runnable, delayMills);
    }

    /**
     * Updates the config flag first, then the video manager; requires init because videoManager is
     * not null-checked.
     */
    public void setBackground(boolean isBackground) {
        config.setBackground(isBackground);
        videoManager.setBackground(isBackground);
    }

    public void reset() {
        config.reset();
    }

    /**
     * Logs and returns if no container or no RegistRenderParams is registered. Example: userId
     * "u1", streamType 1 and an add-render name of "onAdd" build the script
     * onAdd({"userId":"u1","viewType":1}), which the container evaluates.
     */
    private void postAddRenderCallback(String userId, int streamType) {
        Log.i(TAG, "postAddRenderCallback userId: " + userId + ", streamType: " + streamType);
        if (classroomContainer == null) {
            Logger.e(TAG, "postAddRenderCallback", "userId = " + userId + ", streamType = " + streamType, -1, "evaluateJs null");
            return;
        }
        RegistRenderParams renderCallback = getInstance().getConfig().getRenderCallback();
        if (renderCallback == null) {
            Logger.e(TAG, "postAddRenderCallback", "", -1, "RegistRenderParams not register");
            return;
        }
        // A JSON or evaluation failure is caught and logged, passing -2 to Logger.e, instead of
        // reaching the caller.
        try {
            String callbackFun = renderCallback.getAddRender();
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("viewType", streamType);
            String callbackScript = callbackFun + "(" + object.toString() + ")";
            Logger.i(TAG, callbackFun, "render checkpoint [3]:" + callbackScript);
            classroomContainer.evaluateJs(callbackScript);
        } catch (Exception e) {
            Logger.e(TAG, "postAddRenderCallback", renderCallback.toString(), -2, "Exception happened when postAddRenderCallback", e);
        }
    }

    /**
     * Same flow as postAddRenderCallback, but the function name comes from getRemoveRender.
     */
    private void postRemoveRenderCallback(String userId, int streamType) {
        Log.i(TAG, "postRemoveRenderCallback userId: " + userId + ", streamType: " + streamType);
        if (classroomContainer == null) {
            Logger.e(TAG, "postRemoveRenderCallback", "userId = " + userId + ", streamType = " + streamType, -1, "evaluateJs null");
            return;
        }
        RegistRenderParams renderCallback = getInstance().getConfig().getRenderCallback();
        if (renderCallback == null) {
            Logger.e(TAG, "postRemoveRenderCallback", "", -1, "RegistRenderParams not register");
            return;
        }
        try {
            String callbackFun = renderCallback.getRemoveRender();
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("viewType", streamType);
            String callbackScript = callbackFun + "(" + object.toString() + ")";
            Logger.i(TAG, callbackFun, callbackScript);
            classroomContainer.evaluateJs(callbackScript);
        } catch (Exception e) {
            Logger.e(TAG, "postRemoveRenderCallback", renderCallback.toString(), -2, "Exception happened when postAddRenderCallback", e);
        }
    }

}
