/*
 * Converts dp to whole pixels, rounding by adding 0.5; 10 dp at density 1.5 gives 15.
 */
package com.talrozo.framework.core.utils;

import android.content.Context;

public class ScreenUtil {

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
