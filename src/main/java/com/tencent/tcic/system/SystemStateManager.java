/*
 * Tracks whether the device has network connectivity and keeps the result in a static flag shared
 * by every instance. start saves the context and registers an inner receiver for connectivity
 * changes and system-dialog closes. Each connectivity broadcast re-runs the network check, and
 * isNetworkAvailable runs the same check on demand. start must be called before isNetworkAvailable
 * or stop, because both use the context it saves.
 */
package com.tencent.tcic.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class SystemStateManager {
    public static final String TAG = "SystemStateManager";

    public Context context;
    public SystemStateEventBroadcastReceiver receiver;

    /**
     * Starts true, so anyone reading the flag sees the device as online until a check first finds
     * otherwise.
     */
    public static boolean networkAvailable = true;

    private void registerStateReceiver(Context context) {
        // The receiver is created once and then reused, so registering again after stop reuses the
        // same object.
        if (receiver == null)
            receiver = new SystemStateEventBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Both actions go to one receiver, which tells them apart by the intent action.
        context.registerReceiver(receiver, intentFilter);
    }

    private void unregisterStateReceiver(Context context){
        context.unregisterReceiver(receiver);
    }


    private boolean checkNetworkState() {
        ConnectivityManager connManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Before Lollipop, Wi-Fi and mobile are queried separately. Wi-Fi counts as available
        // whether or not mobile is also up. Mobile counts only when Wi-Fi is down. If neither is
        // connected, the network is marked unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //noinspection deprecation
            NetworkInfo gprsInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiInfo.isConnected() && (gprsInfo != null && gprsInfo.isConnected())) {
                //wifi
                setNetworkAvailable(ConnectivityManager.TYPE_WIFI);
            } else if (wifiInfo.isConnected() && !(gprsInfo != null && gprsInfo.isConnected())) {
                //wifi
                setNetworkAvailable(ConnectivityManager.TYPE_WIFI);
            } else if (!wifiInfo.isConnected() && (gprsInfo != null && gprsInfo.isConnected())) {
                //gprs
                setNetworkAvailable(ConnectivityManager.TYPE_MOBILE);
            } else {
                //none
                setNetworkUnavailable();
            }
        } else {
            Network allNetwork[] = connManager.getAllNetworks();
            // An empty network list ends the check early with false and skips the active-network
            // lookup.
            if (allNetwork.length == 0) {
                Log.i(TAG, "onReceive: no network available.");
                setNetworkUnavailable();
                return false;
            }
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            // A null active network means there is no default network, so the flag is cleared.
            if (activeNetInfo == null) {
                setNetworkUnavailable();
            } else {
               setNetworkAvailable(activeNetInfo.getType());
            }
        }
        // Returns the shared flag that the branches above have just set.
        return networkAvailable;
    }

    private void setNetworkUnavailable() {
        networkAvailable = false;
    }

    private void setNetworkAvailable(int type) {
        networkAvailable = true;
    }

    public void start(Context context) {
        this.context = context;
        registerStateReceiver(this.context);
    }

    public void stop() {
        unregisterStateReceiver(context);
    }

    public boolean isNetworkAvailable() {
        return checkNetworkState();
    }

    /**
     * This is an inner, non-static class, so onReceive updates the flag through the enclosing
     * manager and the context it saved.
     */
    public class SystemStateEventBroadcastReceiver extends BroadcastReceiver {
            /**
             * Home  Key: homekey, Recent Key: recentapps
             */
            public static final String EXTRA_REASON = "reason";
            public static final String REASON_HOMEKEY = "homekey";
            public static final String REASON_RECENTAPPS = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(EXTRA_REASON);
                // A dialog-close broadcast without a reason extra is ignored.
                if (reason == null) return;
                if (reason.equals(REASON_HOMEKEY)) {
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                checkNetworkState();
            }
        }
    }

}
