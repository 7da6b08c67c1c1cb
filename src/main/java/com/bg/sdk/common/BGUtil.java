/*
 * Turns a numeric string into a pixel size, reading values between 0 and 1 as a screen fraction
 * and scaling other positive values by 1.5.
 */
package com.bg.sdk.common;

import android.util.DisplayMetrics;

/**
 * Tool methods.
 */
public class BGUtil {

    public static int getInteger(String wh , String value){
        int h ;
        double number = Double.parseDouble(value);
        if (number > 0 && number < 1) { // 屏幕百分比
            DisplayMetrics displayMetrics = BGSession.getMainActivity().getResources().getDisplayMetrics();
            if ("width".equals(wh)){
                return (int) (displayMetrics.widthPixels * number);
            } else if ("height".equals(wh)){
                return (int) (displayMetrics.heightPixels * number);
            }
        }

        // Also reached when wh is neither "width" nor "height", so "0.5" truncates to 0; "100"
        // returns 150, and "-1" returns -1.
        h = (int) number;
        if (h > 0){
            return (int) (h * 1.5);
        }

        return h;
    }

}
