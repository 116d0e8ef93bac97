// Stand-in for the StarrySky player library's entry point (com.lzx.starrysky), not served by any
// registry: init once from the Application, then with() gives the one player control.
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.control.PlayerControl;

public final class StarrySky {
    private static PlayerControl control;

    private StarrySky() {
    }

    /** Starts a fresh player for this application (releasing any earlier one). */
    public static void init(Application application) {
        if (control != null) {
            control.release();
        }
        control = new PlayerControl();
    }

    public static PlayerControl with() {
        if (control == null) {
            throw new IllegalStateException("StarrySky.init(Application) was not called");
        }
        return control;
    }
}
