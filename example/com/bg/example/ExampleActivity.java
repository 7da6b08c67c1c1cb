/*
 * Drives the SDK from a game's only Activity. onCreate registers a pay listener and calls
 * mainInit, whose callback starts play; play logs in, and only a successful login reports entering
 * the game, shows the floating window, places one order and requests banner and interstitial ads.
 * Every SDK answer is printed through say. The lifecycle, activity-result and permission overrides
 * forward each event to BGSDK and then ITXAdUnionSDK, and back presses go through BGSDK.exit,
 * which finishes the Activity only from its confirm callback.
 */
package com.bg.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bg.sdk.BGSDK;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.login.BGLoginListener;
import com.bg.sdk.pay.BGOrderInfo;
import com.bg.sdk.pay.BGOrderManager;
import com.bg.sdk.report.BGDataEntity;
import com.prisara.ad.ITXAdUnionSDK;

/**
 * The example game's first Activity: it calls the SDK the way a game does and prints what the
 * SDK hands it.
 */
public class ExampleActivity extends Activity {

    /**
     * Prints to standard output with a "[game]" prefix, so these lines sit next to the "[player]"
     * and "[server]" lines that ExampleRun prints.
     */
    static void say(String text) {
        System.out.println("[game] " + text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before mainInit, so it is already in place when play later creates the order.
        BGSDK.setPayListener(new BGOrderManager.BGPayListener() {
            public void paySuccess(String orderId) {
                say("pay result: " + orderId + " paid");
            }

            public void payFail(String orderId, String msg) {
                say("pay result: " + orderId + " not paid (" + msg + ")");
            }
        });
        // Login waits for this callback, so play never runs before init has finished; the second
        // callback only prints a logout notice.
        BGSDK.mainInit(this, result -> {
            say("init finished");
            play();
        }, () -> say("logged out"));
    }

    private void play() {
        BGSDK.login(new BGLoginListener() {
            public void loginSuccess(BGLoginInfo info) {
                say("logged in: player " + info.getUserId() + (info.isFirstLogin() ? " (new account)" : ""));
                // ExampleRun reads role_name and server_name back from the roleEnterGame request
                // that the server receives after this call.
                BGSDK.dataUpload(new BGDataEntity(BGDataEntity.TYPE_ENTER_GAME, "r1", "Hero", "1", "s1", "Server 1"));
                BGSDK.showFloatWin();
                // One order per successful login; ExampleRun waits for exactly one createOrder
                // request.
                BGSDK.pay(new BGOrderInfo("cp-1", "gem60", "60 gems", "6", "example"));
                // ExampleActivity.this is needed because a plain this here is the anonymous
                // BGLoginListener.
                ITXAdUnionSDK.doBanner(ExampleActivity.this, (code, msg) -> say("ad event " + code));
                ITXAdUnionSDK.doInterstitial(ExampleActivity.this, (code, msg) -> say("ad event " + code));
            }

            public void loginFail(String msg) {
                say("login failed: " + msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the Activity stays open unless the exit callback
        // runs.
        BGSDK.exit(() -> {
            say("exit confirmed");
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BGSDK.onResume();
        ITXAdUnionSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BGSDK.onPause();
        ITXAdUnionSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BGSDK.onDestory();
        ITXAdUnionSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BGSDK.onActivityResult(this, requestCode, resultCode, data);
        ITXAdUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BGSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        ITXAdUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
