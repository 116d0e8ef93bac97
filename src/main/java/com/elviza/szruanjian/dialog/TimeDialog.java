package com.elviza.szruanjian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dqh.basemoudle.util.ToastUtil;
import com.lzx.starrysky.StarrySky;
import com.elviza.szruanjian.R;

/**
 * Bottom-anchored, full-width dialog offering a sleep timer for StarrySky playback. Three options
 * schedule a stop after 10, 30 or 60 minutes by passing the delay in milliseconds to
 * stopByTimedOff. A fourth option passes 0 to cancel. Each handler shows a toast confirming the
 * choice and then dismisses the dialog, so one tap both applies the setting and closes it. The
 * height is left to the layout, unlike StoryListDialog, which sets its height explicitly.
 */
public class TimeDialog extends Dialog {

    public TimeDialog(Activity context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_time);

        tv_time10 = findViewById(R.id.tv_time10);
        tv_time30 = findViewById(R.id.tv_time30);
        tv_time60 = findViewById(R.id.tv_time60);
        tv_time_cancel = findViewById(R.id.tv_time_cancel);

        activity = context;
        // Only width and gravity are set here, so the dialog's height comes from its layout.
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        tv_time10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10 min × 60 s × 1000 ms = 600000 ms.
                StarrySky.with().stopByTimedOff(600000L, false, false);
                ToastUtil.toast("设置成功，将会在10分钟后自动停止播放");
                // Dismissing right after each choice means one tap both applies the timer and
                // closes the dialog.
                dismiss();
            }
        });

        tv_time30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 30 × 60 × 1000 = 1800000 ms; the int literal is widened to long for the call.
                StarrySky.with().stopByTimedOff(1800000, false, false);
                ToastUtil.toast("设置成功，将会在30分钟后自动停止播放");
                dismiss();
            }
        });

        tv_time60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60 × 60 × 1000 = 3600000 ms, which still fits in an int before it is widened.
                StarrySky.with().stopByTimedOff(3600000, false, false);
                ToastUtil.toast("设置成功，将会在60分钟后自动停止播放");
                dismiss();
            }
        });

        // A time of 0 cancels the stop timer
        tv_time_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarrySky.with().stopByTimedOff(0L, false, false);
                ToastUtil.toast("定时已取消");
                dismiss();
            }
        });
    }

    Activity activity;

    TextView tv_time10;
    TextView tv_time30;
    TextView tv_time60;
    TextView tv_time_cancel;
}
