package com.bg.sdk.common;

import android.app.Application;
import android.util.Log;

import com.bg.sdk.report.BGReportManager;

/**
 * 崩溃日志：上报堆栈后交还给原来的处理器
 */
public class BGCrashHandler implements Thread.UncaughtExceptionHandler {

    private static BGCrashHandler instance = null;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static BGCrashHandler getInstance() {
        if (instance == null) instance = new BGCrashHandler();
        return instance;
    }

    public void init(Application application) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        BGReportManager.getInstance().reportLog(Log.getStackTraceString(e), "crash", null);
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }
}
