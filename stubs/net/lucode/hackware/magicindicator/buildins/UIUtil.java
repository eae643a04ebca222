/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.UIUtil (MagicIndicator library), written
 * from how this app calls it: dip2px(Context, double).
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    /** Converts density-independent pixels to whole pixels for this context's screen, rounded. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
