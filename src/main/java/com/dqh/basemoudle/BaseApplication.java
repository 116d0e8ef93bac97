package com.dqh.basemoudle;

import android.app.Application;

import com.lzx.starrysky.StarrySky;

import org.litepal.LitePal;

/**
 * The application class named in the manifest. Callers reach the running instance through
 * {@code BaseApplication.Companion.getInstance()}.
 */
public class BaseApplication extends Application {

    public static final Companion Companion = new Companion();

    private static BaseApplication instance;

    public static final class Companion {
        private Companion() {
        }

        public BaseApplication getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        StarrySky.init(this);
    }
}
