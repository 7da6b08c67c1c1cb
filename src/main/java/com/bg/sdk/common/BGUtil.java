package com.bg.sdk.common;

import android.util.DisplayMetrics;

/**
 * Tool methods.
 */
public class BGUtil {

    public static int getInteger(String wh , String height){
        int h ;
        double thd = Double.parseDouble(height);
        if (thd > 0 && thd < 1) { // 屏幕百分比
            DisplayMetrics displayMetrics = BGSession.getMainActivity().getResources().getDisplayMetrics();
            if ("width".equals(wh)){
                return (int) ((double) displayMetrics.widthPixels * thd);
            } else if ("height".equals(wh)){
                return (int) ((double) displayMetrics.heightPixels * thd);
            }
        }

        h = (int) thd;
        if (h > 0){
            return (int) (h * 1.5);
        }

        return h;
    }

}
