/*
 * Builds and shows a no-title dialog from base_dialog_warning with a message and two labelled
 * buttons, returning it so the caller can dismiss it. showWarningDialog is the cancelable form of
 * showNoADWarningDialog, and showExitAppDialog is a preset that finishes the given activity on
 * confirm. Each button dismisses before calling the listener, so the callback runs with the dialog
 * already closed.
 */
package com.dqh.basemoudle.gdt;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.elviza.szruanjian.R;

/**
 * Two-button message dialogs (layout base_dialog_warning). Each button closes the dialog, then
 * calls its listener method.
 */
public class UtilDialog {

    public static Dialog showWarningDialog(Activity activity, String cancel, String confirm, String message,
                                           OnDialogOnclikListener listener) {
        return showNoADWarningDialog(activity, cancel, confirm, message, true, listener);
    }

    /**
     * @param cancelable whether back / a touch outside may close the dialog without an answer
     */
    public static Dialog showNoADWarningDialog(Activity activity, String cancel, String confirm, String message,
                                               boolean cancelable, OnDialogOnclikListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.base_dialog_warning);
        // With false, the dialog closes only through its two buttons.
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
        TextView btnCancel = dialog.findViewById(R.id.btn_dialog_cancel);
        TextView btnConfirm = dialog.findViewById(R.id.btn_dialog_confirm);
        btnCancel.setText(cancel);
        btnConfirm.setText(confirm);
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // A null listener is allowed; the buttons then only close the dialog.
            if (listener != null) {
                listener.cancle();
            }
        });
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.confirm();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Asks before leaving: confirm finishes the activity, cancel keeps it. */
    public static Dialog showExitAppDialog(Activity activity) {
        // The listener keeps the default empty cancle, so the cancel button just closes the
        // dialog.
        return showWarningDialog(activity, "取消", "退出", "确定要退出应用吗？", new OnDialogOnclikListener() {
            @Override
            protected void confirm() {
                activity.finish();
            }
        });
    }
}
