/*
 * Splash screen that names MainActivity as the next screen for BaseSplashActivity.
 */
package com.elviza.szruanjian.activity;

import com.dqh.basemoudle.base.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public Class getToActivityClass() {
        return MainActivity.class;
    }

}
