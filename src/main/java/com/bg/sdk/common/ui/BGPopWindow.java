/*
 * A PopupWindow around a given view and size, with a transparent background and caller-chosen
 * focus and outside-touch handling; closePopWin dismisses only while showing, so calling it twice
 * does nothing more.
 */
package com.bg.sdk.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BGPopWindow extends PopupWindow {

    public BGPopWindow(Activity activity, View view, int width, int height, boolean focusable, boolean outsideTouchable) {
        super(view, width, height, focusable);
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void closePopWin() {
        if (isShowing()) dismiss();
    }
}
