/*
 * Shows the splash layout, then after a fixed delay on the main thread starts the subclass's
 * target activity and finishes itself. The delayed runnable is posted in onCreate and removed in
 * onDestroy, so leaving the splash early does not launch the next screen.
 */
package com.dqh.basemoudle.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.elviza.szruanjian.R;

/**
 * Shows the splash screen for a moment, then opens {@link #getToActivityClass()} and closes itself.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    static final long SPLASH_DELAY_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable goNext = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper 1500 ms after onCreate; finish() closes the splash so back
            // from the target does not return to it.
            startActivity(new Intent(BaseSplashActivity.this, getToActivityClass()));
            finish();
        }
    };

    public abstract Class getToActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_splash);
        handler.postDelayed(goNext, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goNext);
        super.onDestroy();
    }
}
