/*
 * Keeps listeners through weak references, so registering a listener does not stop it from being
 * garbage collected. The list is public so that subclasses can walk it.
 */
package tbs.install.listeners;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakListenerList<T> {
    public LinkedList<WeakReference<T>> listeners = new LinkedList<>();

    public void add(T listener) {
        Iterator<WeakReference<T>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> existRef = iterator.next();
            T existListener = existRef.get();
            // A listener equal to a live one is not added twice. Cleared references are passed
            // over rather than removed.
            if (existListener != null && existListener.equals(listener)) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void remove(T listener) {
        Iterator<WeakReference<T>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> existRef = iterator.next();
            T existListener = existRef.get();
            // Only the first match is removed, which is enough because add never stores a
            // duplicate of a live listener.
            if (existListener != null && existListener.equals(listener)) {
                iterator.remove();
                return;
            }
        }
    }
}
