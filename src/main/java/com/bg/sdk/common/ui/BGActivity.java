/*
 * Shows a web page full screen from the MiniGameConfig in the Intent extra mini_game_config, and
 * switches to landscape when is_landscape is 1. After duration seconds it shows a dialog with the
 * config's title, detail and confirm text; confirming clears BGMiniGameManager's running flag and
 * finishes the Activity.
 */
package com.bg.sdk.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.web.BGWebHelper;

/**
 * 小游戏界面：全屏加载小游戏，duration 秒后弹出提示，确认后回到游戏
 */
public class BGActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BGMiniGameManager.MiniGameConfig config =
                (BGMiniGameManager.MiniGameConfig) getIntent().getSerializableExtra("mini_game_config");
        // The extra must be present: without it config is null and this line throws a
        // NullPointerException.
        if (config.getIs_landscape() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        WebView webView = new WebView(this);
        BGWebHelper.setUpWebConfig(webView);
        setContentView(webView);
        webView.loadUrl(config.getUrl());
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BGActivity.this)
                        .setTitle(config.getTitle())
                        .setMessage(config.getDetail())
                        .setCancelable(false)
                        .setPositiveButton(config.getConfirm(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BGMiniGameManager.getInstance().setMiniGameRun(false);
                                finish();
                            }
                        })
                        .show();
            }
        }, config.getDuration() * 1000);
    }
}
