/*
 * Colours the status bar with the base_status_bar resource; the list activity calls it right after
 * setContentView.
 */
package com.dqh.basemoudle.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.elviza.szruanjian.R;

/** Gives a screen the app's status bar colour. */
public class Titlebar {

    public static void initTitleBar(Activity activity) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw its own status bar background, so
        // setStatusBarColor would show no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.base_status_bar));
    }
}
