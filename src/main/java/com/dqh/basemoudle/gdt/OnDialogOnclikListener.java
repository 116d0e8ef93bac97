package com.dqh.basemoudle.gdt;

/**
 * Buttons of the dialogs in {@link UtilDialog}: confirm is required, cancel is optional.
 */
public abstract class OnDialogOnclikListener {

    protected abstract void confirm();

    protected void cancle() {
    }
}
