// Stand-in for the StarrySky player library's RepeatMode (com.lzx.starrysky.control): a mode
// (100 in order, 200 single song, 300 shuffle) and whether it loops.
package com.lzx.starrysky.control;

public class RepeatMode {
    public static final int REPEAT_MODE_NONE = 100;
    public static final int REPEAT_MODE_ONE = 200;
    public static final int REPEAT_MODE_SHUFFLE = 300;

    private final int repeatMode;
    private final boolean isLoop;

    public RepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.isLoop = isLoop;
    }

    public int getRepeatMode() { return repeatMode; }

    public boolean isLoop() { return isLoop; }
}
