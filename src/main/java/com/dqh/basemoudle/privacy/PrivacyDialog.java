package com.dqh.basemoudle.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.elviza.szruanjian.R;

/**
 * Message dialog with a tips text (tv_privacy_tips) and two buttons (btn_exit, btn_enter). The
 * content is set in the constructor so the caller sets their texts and listeners before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_privacy);
    }
}
