package com.dqh.basemoudle.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.elviza.szruanjian.R;

/**
 * Message dialog with a tips text (tv_privacy_tips) and two buttons (btn_exit, btn_enter). The
 * content is set in the constructor so callers can change texts and listeners before show();
 * both buttons just close it until a caller sets its own listeners.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_privacy);
        findViewById(R.id.btn_exit).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_enter).setOnClickListener(v -> dismiss());
    }
}
