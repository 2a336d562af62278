package app.net.file;

import android.util.Log;

import com.tencent.tcic.common.callback.Callback;
import com.tencent.tcic.common.callback.ProgressCallback;
import com.tencent.tcic.common.http.HttpHandler;
import com.tencent.tcic.common.http.HttpRequest;
import com.tencent.tcic.util.FileUtils;

public class FileFetcher {

    public static final String TAG = FileFetcher.class.getSimpleName();

    public static final FileFetcher INSTANCE = new FileFetcher();

    /**
     * Shared monitor for fetchText: the HTTP callback notifies it and the calling thread waits on
     * it.
     */
    public Object lock = new Object();

    public String result;

    /**
     * Set by the HTTP callback under lock, so a reply that comes before the wait is not missed.
     */
    public boolean replied;

    /**
     * Upper bound in milliseconds on how long fetchText blocks its caller.
     */
    public static final int TIMEOUT_MS = 2000;


    private void waitDefault(){
        waitFor(TIMEOUT_MS);
    }

    private void waitFor(int ms){
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                // Returns on notify or after ms, whichever comes first, and at once when the reply
                // is already in. An interrupt is printed, not rethrown, and ends the wait early.
                if (!replied) {
                    lock.wait(ms);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        long waiting = System.currentTimeMillis() - start;
        // Logged when the measured wait exceeds 1000 ms, half of TIMEOUT_MS.
        if(waiting > 1000L){
            Log.e(TAG, " wait too long");
        }
    }

    private void notifyWaiter(){
        synchronized (lock) {
            try {
                // notify wakes at most one thread waiting on lock.
                replied = true;
                lock.notify();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 以GET请求获取url的文本内容，最多等待2秒。Calls run one at a time, as they share result.
     */
    public synchronized String fetchText(String url){

        result = null;
        replied = false;
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        HttpHandler.getInstance().sendGetRequest(request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                result = data;
                notifyWaiter();
            }

            @Override
            public void onError(String data, int errCode, String message) {
                notifyWaiter();
            }
        });

        waitDefault();

        return result;

    }

    public String  getFileMd5 (String path){

       return FileUtils.getFileMd5ToString(path);

    }

    public void downloadFile(String url, String localPath, ProgressCallback<String> callback, boolean overwrite){

        // Progress and completion are reported only through callback; overwrite is passed through
        // unchanged.
        HttpHandler.getInstance().downloadFile(url, localPath, callback, overwrite);


    }

}
