/*
 * Converts dp to pixels with the density of the application context, rounding up from half: 3 dp
 * at density 1.5 is 4.5, and adding 0.5 truncates to 5.
 */
package com.lorbemex.location.util;

import com.lorbemex.location.MyApplication;

public class DensityUtil {

    public static int dp2px(float dp) {
        float density = MyApplication.appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
