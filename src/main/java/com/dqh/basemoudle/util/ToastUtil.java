/*
 * Shows short or long toasts on the application instance, so callers need no context of their own;
 * shortShow behaves exactly like toast.
 */
package com.dqh.basemoudle.util;

import android.widget.Toast;

import com.dqh.basemoudle.BaseApplication;

/** Toasts on the application context. */
public class ToastUtil {

    public static void toast(String msg) {
        Toast.makeText(BaseApplication.Companion.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String msg) {
        Toast.makeText(BaseApplication.Companion.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void shortShow(String msg) {
        toast(msg);
    }
}
