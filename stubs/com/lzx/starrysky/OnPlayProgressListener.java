// Stand-in for the StarrySky player library's progress callback (com.lzx.starrysky).
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    /** Position and duration of the playing song, in milliseconds. */
    void onPlayProgress(long currPos, long duration);
}
