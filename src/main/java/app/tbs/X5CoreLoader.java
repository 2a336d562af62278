/*
 * Gets the core installed in one of two ways. If QbSdk has a static preinstall method, it calls
 * that method through reflection. Otherwise it checks a local core file against a remote MD5 text,
 * downloads the file when it is missing or does not match, and installs it from the local path.
 * Progress, download finish, install finish and errors are posted through mainHandler to
 * callbackHub, so setMainHandler must be called before initX5Core, updateCore, downloadCore or
 * installLocalCore. loadState records the step reached and lets a local install report finish only
 * once.
 */
package app.tbs;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.callback.ProgressCallback;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.tbs.listener.TbsInstallListener;
import com.tencent.tcic.util.ReflectionUtil;

import app.net.file.FileFetcher;
import tbs.install.listeners.InstallListenerBroadcaster;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <pre>
 *     desc   : X5核心加载器 TBS
 * </pre>
 */
public class X5CoreLoader {

    private final Context context;
    private String coreUrl;
    private String md5Url;
    private String localPath;
    /**
     * Also added to callbackHub by setInstallListener; it is kept on its own because initX5Core
     * notifies it directly when a core is already present.
     */
    private TbsInstallListener installListener;
    private int writeTimeout;
    private int readTimeout;
    private int connectTimeout;

    private final FileFetcher fileFetcher;
    private final String androidId;

    private static final int NONE = -1;
    private static final int INSTALL_LOCAL_CORE = 1;
    private static final int DOWNLOAD_CORE = 2;
    private static final int DOWNLOAD_ERROR = 3;
    private static final int DOWNLOAD_FINISH = 4;
    private static final int INSTALL_LOCAL_DELAY = 5;
    private static final int INSTALL_FINISH = 6;

    /**
     * Written from the worker-thread task, from fetch callbacks and from main-thread runnables;
     * volatile makes each write visible to the later checks.
     */
    private volatile int loadState;//状态管理，只执行一次 onInstallFinish回调

    public static final class Builder {
        private Context context;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private String coreUrl;
        private String md5Url;
        private String localPath;
        private TbsInstallListener installListener;

        public Builder(Context context) {
            this.context = context;
            connectTimeout = 3000;
            readTimeout = 3000;
            writeTimeout = 3000;
            coreUrl = "https://cdn.example/tbs_core_045512_20201215181620_nolog_fs_obfs_armeabi_release.tbs";
            md5Url = "https://cdn.example/tbs_core_045512_20201215181620_nolog_fs_obfs_armeabi_release.txt";
            // The default download target is a file inside the app's private files directory.
            localPath = context.getFilesDir().getPath() + File.separator + "tbs_core.tbs";
        }

        public Builder setConnectTimeout(int val) {
            connectTimeout = val;
            return this;
        }

        public Builder setReadTimeout(int val) {
            readTimeout = val;
            return this;
        }

        public Builder setWriteTimeout(int val) {
            writeTimeout = val;
            return this;
        }

        public Builder setCoreUrl(String coreUrl) {
            this.coreUrl = coreUrl;
            return this;
        }

        public Builder setMd5Url(String md5Url) {
            this.md5Url = md5Url;
            return this;
        }

        public Builder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder setInstallListener(TbsInstallListener installListener) {
            this.installListener = installListener;
            return this;
        }

        public X5CoreLoader build() {
            return new X5CoreLoader(this);
        }
    }

    private X5CoreLoader(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        coreUrl = builder.coreUrl;
        md5Url = builder.md5Url;
        localPath = builder.localPath;
        setInstallListener(builder.installListener);
        this.loadState = NONE;

        fileFetcher = FileFetcher.INSTANCE;
        // Used only as a device tag in log lines.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Every callback posts through this handler, and installLocalCore also schedules its delayed
     * check on it.
     */
    private Handler mainHandler;

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public boolean isInstalled() {
        // Counts as installed when either the installed version or the temporary-directory version
        // is nonzero; only both being 0 means not installed.
        if (QbSdk.getTbsVersion(context) == 0 && QbSdk.getTmpDirTbsVersion(context) == 0) {
            Logger.e("TBS_LOAD", "installStatus", "not install", NONE, androidId);
            return false;
        }
        Logger.i("TBS_LOAD", "installStatus", "install success ", androidId);
        return true;
    }

    /**
     * 判断是否存在预置核心静态方法
     */
    public boolean hasStaticTbsMethod() {
        // Matches by method name alone and ignores parameters, whereas initX5Core looks the method
        // up with its Context parameter.
        boolean isStatic = false;
        final Method[] methods = QbSdk.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals("preinstallStaticTbs")) {
                isStatic = true;
                break;
            }
        }
        return isStatic;
    }

    public boolean hasCoreFile() {
        // A missing file returns false before any remote MD5 is fetched.
        if (!new File(localPath).exists()) {
            Logger.e("TBS_LOAD", "hasCoreFile", "file not exists", NONE, localPath);
            return false;
        }
        String remoteMd5 = fileFetcher.fetchText(md5Url);
        String localMd5 = fileFetcher.getFileMd5(localPath);
        // An empty remote or local digest counts as no usable file, even if the file exists.
        if (TextUtils.isEmpty(remoteMd5) || TextUtils.isEmpty(localMd5)) {
            Logger.e("TBS_LOAD", "hasCoreFile", "false md5 is null", NONE, localPath);
            return false;
        }
        // The comparison ignores case, so an uppercase remote digest still matches a lowercase
        // local one.
        if (remoteMd5.equalsIgnoreCase(localMd5)) {
            Logger.i("TBS_LOAD", "hasCoreFile", "true", localPath);
            return true;
        } else {
            Logger.e("TBS_LOAD", "hasCoreFile", "false", NONE, localPath);
            return false;
        }
    }

    public void initX5Core() {
        Logger.i("TBS_LOAD", "initX5Core", androidId, "coreUrl: " + coreUrl + " md5Url: " + md5Url + " localPath: " + localPath);
        loadState = INSTALL_LOCAL_CORE;
        if (!isInstalled()) {
            Method preinstallStaticTbs = ReflectionUtil.getMethod("com.tencent.smtt.sdk.QbSdk", "preinstallStaticTbs", new Class[]{Context.class});
            // Without the static method, the code takes the dynamic path: it installs a verified
            // local file, or downloads a fresh one first.
            if (preinstallStaticTbs == null) {
                Logger.i("TBS_LOAD", "initX5Core", "动态集成");
                if (!hasCoreFile()) {
                    downloadCore();
                } else {
                    installLocalCore();
                }
            } else {
                Logger.i("TBS_LOAD", "initX5Core", "静态集成");
                // The reflective call runs on the worker thread, and its outcome is posted back
                // through mainHandler.
                TCICManager.getInstance().runOnWorkerThread(() -> {
                    try {
                        // The receiver is null because preinstallStaticTbs is static.
                        preinstallStaticTbs.invoke(null, context);
                        loadState = INSTALL_FINISH;
                        mainHandler.post(callbackHub::onInstallFinish);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Logger.e("TBS_LOAD", "initX5Core", "call preinstallStaticTbs failed: " + e.toString());
                        e.printStackTrace();
                        mainHandler.post(() -> callbackHub.onError(-1, "call preinstallStaticTbs failed: " + e));
                    }
                });

            }
        } else {
            //已加载上次的内核，这里只需回调安装成功
            if (installListener != null) {
                // Only this stored listener is told, and only if it is non-null; other listeners
                // in callbackHub are not called, and loadState stays at INSTALL_LOCAL_CORE.
                installListener.onInstallFinish();
            }
        }

    }

    /**
     * Replaces all three locations and then downloads unconditionally, skipping both the installed
     * check and the local MD5 check.
     */
    public void updateCore(String coreUrl, String md5Url, String localPath) {
        Logger.i("TBS_LOAD", "updateX5Core", androidId, "coreUrl: " + coreUrl + " md5Url: " + md5Url + " localPath: " + this.localPath);
        this.coreUrl = coreUrl;
        this.md5Url = md5Url;
        this.localPath = localPath;
        downloadCore();
    }

    public int getLoadState() {
        return loadState;
    }

    public void installLocalCore() {
        // Marks that the install is waiting for either the SDK's install callback or the delayed
        // check below.
        loadState = INSTALL_LOCAL_DELAY;
        Logger.logStart("x5CoreInstall");
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int code) {
            }

            @Override
            public void onInstallFinish(int code) {
                // Whichever arrives first, this callback or the delayed check, sets
                // INSTALL_FINISH; the other then sees that state and reports nothing, so finish
                // fires once.
                if (loadState != INSTALL_FINISH) {
                    loadState = INSTALL_FINISH;
                    mainHandler.post(callbackHub::onInstallFinish);
                    Logger.logEnd("x5CoreInstall", 2, "TBS_LOAD", "x5CoreInstall", "install success", "",
                        0,"",null);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
        QbSdk.installLocalTbsCore(context, 45512, localPath);
        // 延迟检查安装状态，未收到安装回调时补发完成通知
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 3000 ms with no callback, finish is reported only if isInstalled now finds
                // a version; if it does not, no completion or error is sent.
                if (loadState != INSTALL_FINISH) {
                    if (isInstalled()) {
                        loadState = INSTALL_FINISH;
                        mainHandler.post(callbackHub::onInstallFinish);
                    }
                }
            }
        }, 3000);
    }

    public void downloadCore() {
        Logger.logStart("downloadCore");
        loadState = DOWNLOAD_CORE;
        fileFetcher.downloadFile(coreUrl, localPath, new ProgressCallback<String>() {
            @Override
            public void onProgress(final int progress, final int totalSize) {
                mainHandler.post(() -> callbackHub.onProgress(progress, totalSize));

            }

            @Override
            public void onSuccess(String filePath) {
                // Verifies the downloaded file against the remote MD5 again before installing; a
                // mismatch is reported as error -1001 and nothing is installed.
                if (!hasCoreFile()) {
                    loadState = DOWNLOAD_ERROR;
                    Logger.logEnd("downloadCore", 4, "TBS_LOAD", "downloadCore",
                        "coreUrl: " + coreUrl + " localPath: " + localPath, "md5 check fail",
                        -1001, "md5 mismatch", null);
                    mainHandler.post(() -> callbackHub.onError(-1001, "下载失败: md5 mismatch"));
                    return;
                }
                loadState = DOWNLOAD_FINISH;
                Logger.logEnd("downloadCore", 2, "TBS_LOAD", "downloadCore",
                    "coreUrl: " + coreUrl + " localPath: " + localPath, "download success",
                    0,"",null);
                // Listeners hear download finish before installLocalCore starts, and both run on
                // the handler's thread.
                mainHandler.post(() -> {
                    callbackHub.onDownloadFinish();
                    installLocalCore();
                });
            }

            @Override
            public void onError(String url, int errorCode, final String msg) {
                loadState = DOWNLOAD_ERROR;
                Logger.logEnd("downloadCore", 4, "TBS_LOAD", "downloadCore",
                    "coreUrl: " + coreUrl + " localPath: " + localPath, "download fail",
                    errorCode, msg, null);
                // The fetcher's own errorCode goes only to the log; listeners always receive
                // -1001, the same code used for an MD5 mismatch.
                mainHandler.post(() -> callbackHub.onError(-1001, "下载失败: " + msg));

            }
        }, true);
    }

    /**
     * Field initializers run before the constructor body, so callbackHub already exists when the
     * constructor calls setInstallListener.
     */
    private final InstallListenerBroadcaster callbackHub = new InstallListenerBroadcaster();

    public void setInstallListener(TbsInstallListener installListener) {
        this.installListener = installListener;
        // Each call adds one more listener to callbackHub, while installListener keeps only the
        // latest one passed.
        callbackHub.add(installListener);
    }

    public void removeInstallListener(TbsInstallListener listener) {
        // A null listener is ignored here, so the broadcaster is never asked to remove null.
        if (listener == null) {
            return;
        }
        callbackHub.remove(listener);
    }

    public void setCoreUrl(String coreUrl) {
        this.coreUrl = coreUrl;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
