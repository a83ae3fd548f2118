/*
 * Base for REST calls that must first pass the connectivity gate. A subclass's public entry point
 * calls checkConnectivityAndRun, which hands this object as the Runnable to a new
 * ConnectionRestService, so run() performs the real request once the server is reachable.
 * Subclasses report results to the listener, and the gate calls its onError when it gives up.
 */
package com.taldera.monetize.whitelabel.timempregos.rest;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import com.taldera.monetize.whitelabel.timempregos.ui.listener.OnStatusChangedListener;

abstract public class DefaultRestService implements Runnable {
    public interface Listener {
        void onSuccess();
        void onError();
    }

    private final Context mContext;
    private final OnStatusChangedListener mOnStatusChangedListener;
    private  Listener mListener;

    protected DefaultRestService(Context context, OnStatusChangedListener onStatusChangedListener, Listener listener) {
        this.mContext = context;
        this.mOnStatusChangedListener = onStatusChangedListener;
        this.mListener = listener;
    }

    protected Context getContext() {
        return mContext;
    }

    protected OnStatusChangedListener getOnStatusChangedListener() {
        return this.mOnStatusChangedListener;
    }

    protected Listener getListener() {
        // A null listener is replaced once by a no-op and kept, so callers can call onSuccess or
        // onError without null checks.
        if(mListener == null) {
            mListener = new Listener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            };
        }

        return mListener;
    }

    protected void checkConnectivityAndRun() {
        Logger.v("checkConnectivityAndRun");
        // A new ConnectionRestService is built on every call, so each request gets a full retry
        // budget.
        new ConnectionRestService(getContext(), getOnStatusChangedListener(), getListener()).validateConnectionAndRun(this);
    }

    public abstract void run();
}
