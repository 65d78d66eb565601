package com.norridor.huibase.BaseAsyncManager;

import android.os.Handler;
import android.os.Looper;

/**
 * One request's outcome. It is made by request(code, flag) and handed to doInBackground; the
 * answer (or the failure) is delivered to the screen's onSuccess / onFailure on the main thread.
 */
public class AsyncResult {

    public interface Callback {
        boolean isReceiving();

        void onSuccess(int requestCode, Object result);

        void onFailure(int requestCode, int state, Object result);
    }

    private final int requestCode;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncResult(int requestCode, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public void success(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback.isReceiving())
                    callback.onSuccess(requestCode, result);
            }
        });
    }

    public void failure(final int state, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback.isReceiving())
                    callback.onFailure(requestCode, state, result);
            }
        });
    }
}
