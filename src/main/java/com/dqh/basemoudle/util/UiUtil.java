/*
 * Visibility switches that hide with GONE, so a hidden view takes no layout space, plus a colour
 * lookup that needs no activity.
 */
package com.dqh.basemoudle.util;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.dqh.basemoudle.BaseApplication;

/** Small view helpers. */
public class UiUtil {

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Resolves against the application instance, so it works from code that holds no context.
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.Companion.getInstance(), colorRes);
    }
}
