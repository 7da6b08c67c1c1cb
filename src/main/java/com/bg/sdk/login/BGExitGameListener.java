/*
 * Callback interface with one no-argument method for the exit-game event.
 */
package com.bg.sdk.login;

public interface BGExitGameListener {
    void onExitGame();
}
