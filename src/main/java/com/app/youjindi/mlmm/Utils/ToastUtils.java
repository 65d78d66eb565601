/*
 * Shows short messages. Three animated prompt kinds (plain, success, error) are each made once on
 * the app context, kept in static fields, reused, and all share one 500 ms throttle. When a prompt
 * is made, its Toast's internal handler is swapped by reflection for a wrapper that catches and
 * prints exceptions thrown while the toast is shown, so a failing display does not crash the app.
 * showShort reuses a single plain Toast and is neither throttled nor wrapped.
 */
package com.app.youjindi.mlmm.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.norridor.huibase.Utils.DialogToast.TPrompt;
import com.norridor.huibase.Utils.DialogToast.TPromptError;
import com.norridor.huibase.Utils.DialogToast.TPromptSuccess;

import java.lang.reflect.Field;

public class ToastUtils {
    private static Toast toast;
    protected static long lastClickTime;
    public static TPrompt tPrompt;
    public static TPromptSuccess tPromptSuccess;
    public static TPromptError tPromptError;

    public static void showAnimToast(String message) {
        // The throttle is shared, so an error prompt 300 ms after a success prompt is dropped
        // silently.
        if (isFastDoubleClick()) return;
        if (ToastUtils.tPrompt == null) {
            ToastUtils.tPrompt = new TPrompt(MlmmApp.getInstance());
            // TPrompt is passed as a Toast here, so its inner handler can be wrapped like any
            // Toast's. The prompt is reused, so it is wrapped once, when it is made.
            hook(tPrompt);
        }
        ToastUtils.tPrompt.showToast(message);
    }

    public static void showAnimSuccessToast(String message) {
        if (isFastDoubleClick()) return;
        if (ToastUtils.tPromptSuccess == null) {
            ToastUtils.tPromptSuccess = new TPromptSuccess(MlmmApp.getInstance());
            hook(tPromptSuccess);
        }
        ToastUtils.tPromptSuccess.showToast(message);
    }

    public static void showAnimErrorToast(String message) {
        if (isFastDoubleClick()) return;
        if (ToastUtils.tPromptError == null) {
            ToastUtils.tPromptError = new TPromptError(MlmmApp.getInstance());
            hook(tPromptError);
        }
        ToastUtils.tPromptError.showToast(message);
    }

    protected static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // lastClickTime only moves when a call passes, so calls at 0, 400 and 600 ms show the
        // first and the third.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    //替换Toast内部的Handler，捕获显示过程中抛出的异常
    private static void hook(Toast toast) {
        try {
            // If the static lookup failed, sFieldTN is null and this throws; the catch below then
            // leaves the toast unwrapped.
            Object tn = sFieldTN.get(toast);
            Handler preHandler = (Handler) sFieldTNHandler.get(tn);
            // new Handler() binds to the calling thread's looper; on a thread without one it
            // throws, and the prompt keeps its original handler.
            sFieldTNHandler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SafelyHandlerWrapper extends Handler {
        private Handler impl;

        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Unless the message carries its own callback, super sends it to handleMessage
                // below, which passes it to the original handler.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    private static Field sFieldTN;
    private static Field sFieldTNHandler;

    static {
        try {
            sFieldTN = Toast.class.getDeclaredField("mTN");
            sFieldTN.setAccessible(true);
            sFieldTNHandler = sFieldTN.getType().getDeclaredField("mHandler");
            sFieldTNHandler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复用静态toast对象显示短时提示
     */
    public static Toast showShort(Context context, CharSequence text) {
        // The first context passed in stays held by the static toast; later calls only change the
        // text.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
        return toast;
    }
}
