/*
 * Covers web-kernel download and install, file logging, network state, image sampling, video
 * status dispatch and the HTTP helper. Before each test a JDK HttpServer on the loopback address
 * serves the fixed CORE bytes in several forms. These are a normal body, a chunked body, a body
 * cut off halfway, the real MD5 text, a wrong MD5, an echo and a 404. The server counts hits per
 * path, so a test can prove a file was fetched only once. HTTP work runs on real threads and posts
 * its results to the main looper, so await alternates sleeping with idling that looper until a
 * condition holds. Events records every install callback as a string so tests can assert on order
 * and text.
 */
package com.tencent.tcic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.selrivan.listener.VideoStatusDispatcher;
import app.tbs.X5CoreLoader;
import app.selrivan.ui.TCICClassFragment;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tcic.common.callback.Callback;
import com.tencent.tcic.common.http.HttpHandler;
import com.tencent.tcic.common.http.HttpRequest;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.observer.OnVideoStatusChangedListener;
import com.tencent.tcic.pages.TCICClassActivity;
import com.tencent.tcic.system.SystemStateManager;
import com.tencent.tcic.tbs.listener.TbsInstallListener;
import com.tencent.tcic.util.BitmapUtils;
import com.tencent.tcic.util.FileUtils;
import com.tencent.tcic.widgets.TCICWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Issue 6: X5 kernel download/install (J3), logging (J18), public helpers (J19). */
@RunWith(RobolectricTestRunner.class)
public class WebKernelAndHelpersTest {

    /**
     * The served kernel body. The static block fills it, and its MD5 is what /core.md5 returns.
     */
    private static final byte[] CORE = new byte[10000];
    private HttpServer server;
    /**
     * The server's handler threads write these counters while the test thread reads them, hence
     * the concurrent map.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();

    static {
        for (int i = 0; i < CORE.length; i++) {
            // The cast wraps, so the bytes vary through the array. For example, i = 9 gives 279,
            // stored as 23. This keeps the MD5 and byte-for-byte checks meaningful.
            CORE[i] = (byte) (i * 31);
        }
    }

    /** Serves the kernel (with and without a length, or cut off), its MD5 text, a wrong MD5, an echo and a 404. */
    @Before
    public void startServer() throws Exception {
        // The served MD5 text comes from the same FileUtils helper used on the code side, so it is
        // in the format that helper produces.
        String md5 = FileUtils.getFileMd5ToString(write("md5-of-core", CORE).getPath());
        // Port 0 lets the system pick a free port; url reads back the real one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            // .tbs and .png paths get CORE, /core.md5 the real hash, /bad.md5 a hash that cannot
            // match, and /echo the request body. Anything else gets a null body, which leads to a
            // 404.
            byte[] body = path.endsWith(".tbs") || path.endsWith(".png") ? CORE
                    : path.equals("/core.md5") ? md5.getBytes() : path.equals("/bad.md5") ? "0123abcd".getBytes()
                    : path.equals("/echo") ? exchange.getRequestBody().readAllBytes() : null;
            // This check comes before the body is used, so /cut.png never gets its full body even
            // though it ends in .png.
            if (path.startsWith("/cut")) {
                // half of a chunked body, then the connection drops without the last chunk
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(CORE, 0, CORE.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("cut off");
            }
            if (body == null) {
                // A length of -1 means a response with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Paths starting with /chunked are sent chunked, so no Content-Length header is
                // sent. The loader then reports the total as 0.
                exchange.sendResponseHeaders(200, path.startsWith("/chunked") ? 0 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops the server at once so each test starts with a fresh server and fresh hit counts.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    private File write(String name, byte[] data) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** Runs the main looper until the condition holds; HTTP client threads are real. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds. Each round idles the main looper so
        // callbacks posted there from HTTP threads can run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Records install events; at each progress it also reads the waiting activity's tips text. */
    static class Events implements TbsInstallListener {
        final List<String> events = new ArrayList<>();
        final List<String> tips = new ArrayList<>();
        TCICClassActivity activity;

        @Override
        public void onProgress(int size, int total) {
            events.add(size + "/" + total);
            // Only the first test sets the activity, so tips are read from the classroom screen
            // while the download runs.
            if (activity != null) {
                tips.add(activity.tipsView.getText().toString());
            }
        }

        @Override
        public void onDownloadFinish() {
            events.add("downloaded");
        }

        @Override
        public void onInstallFinish() {
            events.add("installed");
        }

        @Override
        public void onError(int code, String message) {
            events.add(code + " " + message);
        }

        String last() {
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }
    }

    @Test
    public void initX5CoreDownloadsChecksAndInstallsWhileTheClassroomWaits() throws Exception {
        // A fresh install has no kernel, so the classroom opens with the kernel progress layout
        // showing.
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        TCICClassActivity activity = host.activity;
        assertEquals(View.VISIBLE, activity.tbsLayout.getVisibility());
        // Kept so the test can later prove the class fragment was replaced, not reused.
        Fragment waiting = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Events events = new Events();
        events.activity = activity;
        TCICManager.getInstance().addX5Listener(events);
        String local = app.getFilesDir() + "/tbs_core.tbs";

        // Uses the served kernel and the real MD5, saving into the app's files directory.
        TCICManager.getInstance().initX5Core(url("/core.tbs"), url("/core.md5"), local);
        await(() -> events.events.contains("installed"));

        // progress counts up to the served length, then the MD5 check passes and the kernel installs
        assertEquals(CORE.length + "/" + CORE.length, events.events.get(events.events.size() - 3));
        int n = events.events.size();
        assertEquals(List.of("downloaded", "installed"), events.events.subList(n - 2, n));
        // Each progress call adds one event and one tip, so index i matches in both lists. Every
        // tip except the last shows a download percentage with two decimals. The last tip is the
        // install text.
        for (int i = 0; i < events.tips.size() - 1; i++) {
            assertTrue(events.events.get(i), events.events.get(i).endsWith("/" + CORE.length));
            assertTrue(events.tips.get(i), events.tips.get(i).matches("正在下载网页内核：\\d+\\.\\d\\d%"));
        }
        assertEquals(activity.getString(R.string.tbs_install), events.tips.get(events.tips.size() - 1));
        // The saved file is exactly the served bytes.
        assertArrayEquals(CORE, Files.readAllBytes(new File(local).toPath()));
        // The MD5 text was fetched once for the whole download-and-install.
        assertEquals(1, hits("/core.md5"));
        assertEquals(45512, QbSdk.getTbsVersion(app));
        assertTrue(TCICManager.getInstance().isX5InstallSuccess());
        // the waiting activity hides its progress and loads the class anew
        assertEquals(View.GONE, activity.tbsLayout.getVisibility());
        TCICClassFragment loaded = (TCICClassFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // After install, a new class fragment is in place of the one that was waiting.
        assertNotSame(waiting, loaded);
        TCICWebView page = loaded.classroomContainer.contentContainer;
        String url = shadowOf(page).getLastLoadedUrl();
        // The class page is loaded with the delay flag, and the first script run on it starts the
        // manual join.
        assertTrue(url, url.endsWith("/class.html?env=test&delay=true&platform=android&device=phone"));
        assertTrue(page.evaluatedScripts.toString(), page.evaluatedScripts.get(0)
                .startsWith("javascript:window.manualJoinClass('platform=android&schoolid=3923193"));

        // the new page stays the manager's: an app -> page custom message reaches it
        host.send("custom", "registerCustomRecvCb", new JSONObject().put("customId", "c1").put("recvCallBack", "onCustom"));
        TCICManager.getInstance().sendCustomMessage("{\"hand\":\"up\"}");
        ClassroomHost.drain();
        assertTrue(page.evaluatedScripts.contains("javascript:onCustom({\"hand\":\"up\"})"));
    }

    @Test
    public void wrongMd5OrHttpErrorGiveMinus1001AndAValidLocalFileInstallsWithoutDownload() throws Exception {
        // Only the SDK is started here; no classroom activity is needed for the loader.
        ClassroomHost.startSdk();
        Events events = new Events();
        TCICManager manager = TCICManager.getInstance();
        manager.addX5Listener(events);
        String local = app.getFilesDir() + "/tbs_core.tbs";

        // The kernel downloads, but its hash cannot equal /bad.md5, so the error comes as -1001
        // with the md5 mismatch text.
        manager.initX5Core(url("/core.tbs"), url("/bad.md5"), local);
        await(() -> events.last().startsWith("-1001"));
        assertEquals("-1001 下载失败: md5 mismatch", events.last());
        // A 404 on the kernel URL gives the same -1001 code. The message holds the exception's
        // text, which names the missing URL.
        manager.updateX5Core(url("/missing"), url("/core.md5"), local);
        await(() -> events.last().startsWith("-1001 下载失败: java"));
        assertTrue(events.last(), events.last()
                .startsWith("-1001 下载失败: java.io.FileNotFoundException: " + url("/missing")));
        assertFalse(events.events.contains("installed"));
        // After both failures nothing is installed, so the kernel version is still 0.
        assertEquals(0, QbSdk.getTbsVersion(app));

        // a file whose MD5 matches is installed at once; the kernel is not fetched again
        Files.write(new File(local).toPath(), CORE);
        manager.initX5Core(url("/core.tbs"), url("/core.md5"), local);
        await(() -> events.last().equals("installed"));
        assertEquals(1, hits("/core.tbs"));
        assertEquals(45512, QbSdk.getTbsVersion(app));

        // an MD5 text that cannot be fetched fails the check even after an earlier good one
        events.events.clear();
        manager.updateX5Core(url("/core.tbs"), url("/missing"), local);
        await(() -> events.last().matches("-1001.*|installed"));
        assertEquals("-1001 下载失败: md5 mismatch", events.last());

        // without a Content-Length the totals are 0
        manager.updateX5Core(url("/chunked.tbs"), url("/core.md5"), app.getFilesDir() + "/chunked.tbs");
        await(() -> events.last().equals("installed"));
        assertEquals(CORE.length + "/0", events.events.get(events.events.size() - 3));

        // a listener given to the builder hears the loader too
        Events built = new Events();
        // This loader is built directly, not through the manager, and the listener is given only
        // to the builder.
        X5CoreLoader loader = new X5CoreLoader.Builder(app).setInstallListener(built).setCoreUrl(url("/missing")).build();
        // Callbacks are posted to the main looper, which await idles.
        loader.setMainHandler(new Handler(Looper.getMainLooper()));
        loader.downloadCore();
        await(() -> built.last().startsWith("-1001"));
    }

    @Test
    public void loggerWritesEntriesUnderTheConfiguredFileDir() throws Exception {
        ClassroomHost.startSdk();
        // Values are handed to Logger directly, including a numeric code.
        Logger.e("Mod", "doIt", "a=1", 42, "broken");
        // An entry opened with logStart and closed with logEnd for the same id becomes one line in
        // the file.
        Logger.logStart("act-1");
        Logger.logEnd("act-1", 2, "Mod", "finish", "x=2", "ext", 0, "", null);
        // Closing an id that was never started still writes a line; the assert below looks for it.
        Logger.logEnd("never-started", 3, "Mod", "orphan", "", "ext", 7, "late", null);

        // The log file is named by today's date under tiwlog in the files directory. Locale.US
        // keeps the digits plain ASCII.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(app.getFilesDir(), "tiwlog/" + day + ".log");
        List<String> lines = Files.readAllLines(file.toPath());
        assertTrue(lines.toString(), hasLine(lines, "Mod", "doIt", "a=1", "42", "broken"));
        // Parameters show up wrapped in parentheses; empty parameters come out as "()".
        assertTrue(lines.toString(), hasLine(lines, "Mod", "finish", "(x=2)", "ext"));
        assertTrue(lines.toString(), hasLine(lines, "Mod", "orphan", "()", "7", "late"));
    }

    /** Whether one line holds every value that Logger handed on for one entry. */
    private static boolean hasLine(List<String> lines, String... values) {
        for (String line : lines) {
            if (Arrays.stream(values).allMatch(line::contains)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void systemStateFollowsConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        SystemStateManager state = new SystemStateManager();
        state.start(app);
        // Robolectric starts with a connected active network, so the state begins as available.
        assertTrue(state.isNetworkAvailable());
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the active network is seen with no broadcast, so isNetworkAvailable reads the
        // live state.
        assertFalse(state.isNetworkAvailable());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The static networkAvailable flag changes only when a connectivity broadcast is
        // delivered. Idling the main looper delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SystemStateManager.networkAvailable);
        shadowOf(cm).clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SystemStateManager.networkAvailable);

        state.stop();
        // stop unregisters the receiver, so no receiver matches the connectivity action any more.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    @Test
    public void bitmapIsSampledFromARealImageFile() throws Exception {
        File png = new File(app.getCacheDir(), "photo.png");
        // A real 400x300 PNG is written with desktop ImageIO so the decoder reads an actual file.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);

        // The request is 100 by 50. The result is 100 by 75, because the source's 4:3 shape is
        // kept: 300 * 100 / 400 = 75.
        Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFilePath(100, 50, png.getPath());

        assertEquals(100, bitmap.getWidth());
        assertEquals(75, bitmap.getHeight());
        // A path that does not exist gives null, not an exception.
        assertNull(BitmapUtils.decodeSampleBitmapFromFilePath(100, 50, png.getPath() + ".missing"));
    }

    @Test
    public void videoStatusListenersHearTheCameraAndMicThePageTurnsOnAndOff() throws Exception {
        ClassroomHost host = ClassroomHost.launch(ClassroomHost.config());
        List<String> heard = new ArrayList<>();
        OnVideoStatusChangedListener listener = new OnVideoStatusChangedListener() {
            @Override
            public void onCameraEnable(boolean enable) {
                heard.add("camera " + enable);
            }

            @Override
            public void onMicEnable(boolean enable) {
                heard.add("mic " + enable);
            }
        };
        // The dispatcher is a singleton, so the listener is removed in finally to keep it out of
        // later tests.
        VideoStatusDispatcher.getInstance().addListener(listener);
        try {
            host.send("trtc", "initSDK", null);
            host.send("trtc", "enterRoom", new JSONObject().put("sdkAppId", 1400000001).put("userId", "teacher_1")
                    .put("userSig", "sig").put("roomId", 100023).put("role", 20));
            host.send("trtc", "startLocalPreview", new JSONObject().put("frontCamera", 1));
            host.send("trtc", "startLocalAudio", new JSONObject().put("quality", 2));
            host.send("trtc", "stopLocalPreview", null);
            host.send("trtc", "stopLocalAudio", null);
        } finally {
            VideoStatusDispatcher.getInstance().removeListener(listener);
        }
        // Each page command reports one change, in the order sent: camera on, mic on, camera off,
        // mic off.
        assertEquals(List.of("camera true", "mic true", "camera false", "mic false"), heard);
    }

    @Test
    public void httpHandlerReusesCachedDownloadsAndReportsNon200As10007() throws Exception {
        ClassroomHost.startSdk();
        List<String> results = new ArrayList<>();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                results.add(s);
            }

            @Override
            public void onError(String module, int code, String message) {
                results.add(module + " " + code + " " + message);
            }
        };
        HttpHandler http = HttpHandler.getInstance();
        // Downloads are saved as cacheDir/tisaas/<url hashCode>.png, and the callback receives
        // that path.
        http.downloadFile(url("/pic.png"), callback);
        await(() -> results.size() == 1);
        String cached = app.getCacheDir() + "/tisaas/" + url("/pic.png").hashCode() + ".png";
        assertEquals(cached, results.get(0));
        assertArrayEquals(CORE, Files.readAllBytes(new File(cached).toPath()));
        // A second request for the same URL is answered from the cache right away. The assert
        // needs no await, and the server still counts one hit.
        http.downloadFile(url("/pic.png"), callback);
        assertEquals(List.of(cached, cached), results);
        assertEquals(1, hits("/pic.png"));

        // a download cut off midway is not kept as a cached file
        results.clear();
        // Each cut-off download ends in one callback, and the server is hit twice. So no partial
        // file was kept to answer the second call.
        http.downloadFile(url("/cut.png"), callback);
        await(() -> results.size() == 1);
        http.downloadFile(url("/cut.png"), callback);
        await(() -> results.size() == 2);
        assertEquals(results.toString(), 2, hits("/cut.png"));

        results.clear();
        HttpRequest get = new HttpRequest();
        get.setUrl(url("/missing"));
        // A GET to a missing path and a POST to /echo run at once, so the results are checked with
        // contains, not by position. A non-200 status is reported as module http, code 10007, with
        // the status in the message. The POST's body comes back as the success string.
        http.sendGetRequest(get, callback);
        HttpRequest post = new HttpRequest();
        post.setUrl(url("/echo"));
        post.setData("{\"a\":1}".getBytes());
        http.sendPostRequest(post, callback);
        await(() -> results.size() == 2);
        assertTrue(results.toString(), results.contains("http 10007 http error: 404"));
        assertTrue(results.toString(), results.contains("{\"a\":1}"));
    }
}
