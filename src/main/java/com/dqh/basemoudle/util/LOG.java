/*
 * Writes error-level messages to logcat under the fixed tag LOG.
 */
package com.dqh.basemoudle.util;

import android.util.Log;

/** Debug logging. */
public class LOG {

    private static final String TAG = "LOG";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
