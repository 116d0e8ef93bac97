/*
 * Holds two preference switches, one keyed play_4g (default on) and one keyed cache_4g (default
 * off), both stored through SPUtil. Each switch is loaded at start and written back on every
 * toggle, so no save step is needed.
 */
package com.elviza.szruanjian.activity;

import android.os.Bundle;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.dqh.basemoudle.util.SPUtil;
import com.dqh.basemoudle.util.Titlebar;
import com.elviza.szruanjian.R;

public class SettingActivity extends FragmentActivity {


    /**
     * Public keys, so other code can read the same stored values.
     */
    public static final String play_4g = "play_4g";
    public static final String cache_4g = "cache_4g";

    Switch sw_play;
    Switch sw_down;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Titlebar.initTitleBar(this);

        sw_play = findViewById(R.id.sw_play);
        sw_down = findViewById(R.id.sw_down);

        // The cast expects a Boolean under this key; the second argument is the default used when
        // the key is absent.
        sw_play.setChecked((Boolean) SPUtil.get(play_4g,true));
        sw_down.setChecked((Boolean) SPUtil.get(cache_4g,false));


        // Writes at once on every change, so leaving the screen loses nothing.
        sw_play.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtil.put(play_4g,isChecked));

        sw_down.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtil.put(cache_4g,isChecked));

    }
}
