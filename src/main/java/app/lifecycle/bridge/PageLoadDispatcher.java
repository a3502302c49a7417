/*
 * Keeps a process-wide list of page-load listeners and reports each PageRef outcome to all of them
 * through dispatch, which turns the ref's index into a success or failure callback.
 */
package app.lifecycle.bridge;

import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.store.options.PageRef;
import app.core.base.cache.service.listener.page.PageLoadListener;

public class PageLoadDispatcher {

    /**
     * A copy-on-write list lets dispatch iterate while other threads add or remove listeners,
     * without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<PageLoadListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile PageLoadDispatcher instance;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static PageLoadDispatcher getInstance() {
        if (instance == null) {
            synchronized (PageLoadDispatcher.class) {
                if (instance == null) {
                    instance = new PageLoadDispatcher();
                }
            }
        }
        return instance;
    }

    public void notifyPage(PageRef pageRef) {

    }

    public void dispatch(PageRef pageRef) {
        if (pageRef == null) {
            return;
        }
        for (PageLoadListener listener : listeners) {
            if (listener != null) {
                int index = pageRef.index;
                // Index 0 or 2 counts as success; any other value, for example 1, calls onFailure
                // with code -1 and the ref's name.
                if (index == 0 || index == 2) {
                    // success
                    listener.onSuccess();
                } else {
                    // failure
                    listener.onFailure(-1, pageRef.name);
                }
            }
        }
    }
}
