package com.dalledor.pasturemanagementsystem.Utils;

import com.kongzue.dialogx.dialogs.PopTip;

/**
 * Short tip at the bottom of the current screen, through DialogX.
 */
public class PopTipUtil {

    /**
     * Needs DialogX.init to have run first, which AppContext.onCreate does.
     */
    public static void show(Integer iconResId, CharSequence msg) {
        PopTip.show(msg);
    }
}
