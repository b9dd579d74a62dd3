/*
 * Reads the free-use flag: with nothing stored, the default true makes isNeedPay return false, and
 * once false is stored it returns true.
 */
package com.lorbemex.location.util.help;

import com.lorbemex.location.util.SharePreferenceUtils;

/**
 * The first number lookup is free. ZLAddressActivity stores IS_FIRST_FREE as false once that
 * lookup has been shown; from then on the paid feature is needed.
 */
public class FreeExpireHelp {

    public static boolean isNeedPay() {
        return !(boolean) SharePreferenceUtils.get("IS_FIRST_FREE", true);
    }
}
