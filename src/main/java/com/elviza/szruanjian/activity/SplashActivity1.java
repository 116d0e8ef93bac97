/*
 * Splash screen that also opens MainActivity; its onDestroy override only calls the superclass.
 */
package com.elviza.szruanjian.activity;

import com.dqh.basemoudle.base.BaseSplashActivity;

public class SplashActivity1 extends BaseSplashActivity {

    @Override
    public Class getToActivityClass() {
        return MainActivity.class;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
