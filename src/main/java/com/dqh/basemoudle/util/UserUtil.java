package com.dqh.basemoudle.util;

/**
 * Membership (purchase) check. Nothing in the app grants a membership (there is no purchase flow
 * in this version) and no setting or stored value does, so isVIP() is false unless a test sets it.
 */
public class UserUtil {

    private static boolean vip;

    public static boolean isVIP() {
        return vip;
    }

    /** Records a membership; only tests call this. */
    public static void setVIP(boolean vip) {
        UserUtil.vip = vip;
    }
}
