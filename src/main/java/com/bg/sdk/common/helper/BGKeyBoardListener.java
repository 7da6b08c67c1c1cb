/*
 * Keeps one instance per Activity: getInstance replaces it when it is given a different Activity.
 * init hooks a global layout listener onto the first child of the content frame. On each layout
 * the listener compares the visible window height with the last one seen and, when it has changed,
 * sets the child's height to the visible height or back to the height it had at init.
 */
package com.bg.sdk.common.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘遮挡时把内容缩到可见区域，收起时恢复
 */
public class BGKeyBoardListener {

    private static BGKeyBoardListener instance = null;

    private final Activity activity;
    private View content;
    private int originalHeight;
    private int usableHeight;

    private BGKeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static BGKeyBoardListener getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) instance = new BGKeyBoardListener(activity);
        return instance;
    }

    public void init() {
        // Repeated calls return here, so the layout listener is added only once; init does nothing
        // until the content frame has a child.
        if (content != null) return;
        FrameLayout frame = activity.findViewById(android.R.id.content);
        if (frame == null || frame.getChildCount() == 0) return;
        content = frame.getChildAt(0);
        originalHeight = content.getLayoutParams().height;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int visible = r.bottom - r.top;
                if (visible == usableHeight) return;
                usableHeight = visible;
                int full = content.getRootView().getHeight();
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                // 键盘占去四分之一以上屏幕时视为弹出
                lp.height = full - visible > full / 4 ? visible : originalHeight;
                content.requestLayout();
            }
        });
    }
}
