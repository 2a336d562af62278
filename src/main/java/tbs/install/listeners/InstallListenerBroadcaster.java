/*
 * Passes each install callback on to every listener still alive in the inherited weak list, so the
 * broadcaster can itself be registered as a single listener.
 */
package tbs.install.listeners;

import com.tencent.tcic.tbs.listener.TbsInstallListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class InstallListenerBroadcaster extends WeakListenerList<TbsInstallListener> implements TbsInstallListener {
    @Override
    public void onDownloadFinish() {
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without causing a ConcurrentModificationException on the shared list.
        List<WeakReference<TbsInstallListener>> copy = new LinkedList<>(listeners);
        Iterator<WeakReference<TbsInstallListener>> iterator = copy.iterator();
        while (iterator.hasNext()) {
            WeakReference<TbsInstallListener> listenerRef = iterator.next();
            TbsInstallListener listener = listenerRef.get();
            // References cleared by garbage collection are skipped but stay in the list, since
            // nothing here removes them.
            if (listener != null) {
                listener.onDownloadFinish();
            }
        }
    }

    @Override
    public void onInstallFinish() {
        List<WeakReference<TbsInstallListener>> copy = new LinkedList<>(listeners);
        Iterator<WeakReference<TbsInstallListener>> iterator = copy.iterator();
        while (iterator.hasNext()) {
            WeakReference<TbsInstallListener> listenerRef = iterator.next();
            TbsInstallListener listener = listenerRef.get();
            if (listener != null) {
                listener.onInstallFinish();
            }
        }
    }

    @Override
    public void onProgress(int progress, int totalSize) {
        List<WeakReference<TbsInstallListener>> copy = new LinkedList<>(listeners);
        Iterator<WeakReference<TbsInstallListener>> iterator = copy.iterator();
        while (iterator.hasNext()) {
            WeakReference<TbsInstallListener> listenerRef = iterator.next();
            TbsInstallListener listener = listenerRef.get();
            if (listener != null) {
                // progress and totalSize are passed on unchanged; all four callbacks use the same
                // copy-and-skip pattern.
                listener.onProgress(progress, totalSize);
            }
        }
    }

    @Override
    public void onError(int stateCode, String message) {
        List<WeakReference<TbsInstallListener>> copy = new LinkedList<>(listeners);
        Iterator<WeakReference<TbsInstallListener>> iterator = copy.iterator();
        while (iterator.hasNext()) {
            WeakReference<TbsInstallListener> listenerRef = iterator.next();
            TbsInstallListener listener = listenerRef.get();
            if (listener != null) {
                listener.onError(stateCode, message);
            }
        }
    }
}
