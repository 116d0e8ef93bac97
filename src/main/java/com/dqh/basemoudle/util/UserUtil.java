package com.dqh.basemoudle.util;

/**
 * Membership (purchase) check. The membership flag is kept in preferences under "vip"; nothing in
 * the app grants it (there is no purchase flow in this version), so isVIP() is false unless set.
 */
public class UserUtil {

    private static final String KEY_VIP = "vip";

    public static boolean isVIP() {
        return (Boolean) SPUtil.get(KEY_VIP, false);
    }

    /** Records a membership; only tests call this. */
    public static void setVIP(boolean vip) {
        SPUtil.put(KEY_VIP, vip);
    }
}
