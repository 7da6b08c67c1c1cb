/*
 * Installs itself as the process-wide uncaught exception handler, keeping the one it replaces. On
 * a crash it sends the stack trace to BGReportManager with type "crash" and blocks the crashing
 * thread until the report callback counts down the latch. It then passes the exception on to the
 * kept handler, so the usual crash handling still happens.
 */
package com.bg.sdk.common;

import android.app.Application;
import android.util.Log;

import com.bg.sdk.report.BGReportManager;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃日志：上报堆栈，等到回应（最多3秒）后交还给原来的处理器
 */
public class BGCrashHandler implements Thread.UncaughtExceptionHandler {

    private static BGCrashHandler instance = null;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static BGCrashHandler getInstance() {
        if (instance == null) instance = new BGCrashHandler();
        return instance;
    }

    public void init(Application application) {
        // Without this guard a second init would store this object as defaultHandler, and each
        // crash would be passed back to itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final CountDownLatch answered = new CountDownLatch(1);
        BGReportManager.getInstance().reportLog(Log.getStackTraceString(e), "crash", new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                answered.countDown();
            }
        });
        try {
            answered.await(3, TimeUnit.SECONDS); // 回应在主线程，崩溃在主线程时只能等到超时
        } catch (InterruptedException ignored) {
        }
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }
}
