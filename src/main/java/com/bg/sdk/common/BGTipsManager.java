/*
 * Three separate UI helpers behind one lazily created singleton. The splash image is laid over the
 * Activity's decor view and removed after 1500 ms. The recommendation page is opened through
 * BGMiniGameManager only when the init model gives a non-empty URL, so BGSession's init model must
 * be set first. The exit prompt is a plain AlertDialog.
 */
package com.bg.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.login.BGExitGameListener;

/**
 * 闪屏、推荐页、退出提示
 */
public class BGTipsManager {

    private static BGTipsManager instance = null;

    public static BGTipsManager getInstance() {
        if (instance == null) instance = new BGTipsManager();
        return instance;
    }

    /**
     * 闪屏盖在游戏上，1.5秒后移除
     */
    public void showSplash(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView splash = new ImageView(activity);
        splash.setScaleType(ImageView.ScaleType.CENTER);
        splash.setImageResource(BGUIHelper.drawableID("ibiguo_splash"));
        decor.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only this delayed removal takes the splash away; no other call removes it earlier.
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(splash);
            }
        }, 1500);
    }

    /**
     * 首次启动展示推荐页
     */
    public void showRecomend() {
        String url = BGSession.getInitModel().getRecommend_url();
        if (url != null && url.length() > 0) {
            BGMiniGameManager.getInstance().showWeb(url);
        }
    }

    public void exitGame(Activity activity, final BGExitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button reaches the listener; cancel simply closes the
                        // dialog and calls nothing.
                        listener.onExitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
