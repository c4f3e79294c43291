package com.brivania.platform.util;

import android.content.Context;

public class XDisplayUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 gives 5.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
