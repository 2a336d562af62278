/*
 * Fans camera and mic state changes out to registered listeners: one shared instance receives the
 * events and forwards each one to every listener in registration order.
 */
package app.selrivan.listener;

import com.tencent.tcic.observer.OnVideoStatusChangedListener;

import java.util.LinkedList;

public class VideoStatusDispatcher  implements OnVideoStatusChangedListener {

    public static volatile VideoStatusDispatcher instance = null;

    public LinkedList<OnVideoStatusChangedListener> listeners = new LinkedList<>();

    /**
     * Double-checked locking; the volatile field makes the second check see a fully built
     * instance.
     */
    public static VideoStatusDispatcher getInstance() {
        if(instance == null){
            synchronized (VideoStatusDispatcher.class) {
                if(instance == null){
                    instance = new VideoStatusDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(OnVideoStatusChangedListener listener){
        // The equality check keeps a listener from being registered twice, so it never gets the
        // same event twice.
        if(listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public void removeListener(OnVideoStatusChangedListener listener){
        listeners.remove(listener);
    }

    @Override
    public void onCameraEnable(boolean enable) {
        // Iterates over a copy, so a listener may remove itself during the callback without
        // breaking the loop.
        for (OnVideoStatusChangedListener listener : new LinkedList<>(listeners)) {
            listener.onCameraEnable(enable);
        }
    }

    @Override
    public void onMicEnable(boolean enable) {
        for (OnVideoStatusChangedListener listener : new LinkedList<>(listeners)) {
            listener.onMicEnable(enable);
        }
    }
}
