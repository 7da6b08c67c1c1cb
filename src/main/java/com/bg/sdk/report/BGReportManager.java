/*
 * Collects in-game report data and passes it to BGReportAction, holding action logs back until the
 * session's permission flag turns true. A thread started by the private constructor waits for that
 * flag, then sends every queued entity while holding this manager's lock, which is the same lock
 * reportData takes. The last reported entity is kept for getGameRoleInfo until clearGameInfo, and
 * one Timer drives the online reports.
 */
package com.bg.sdk.report;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BGReportManager {

    private static BGReportManager instance = null;

    private BGDataEntity mDataEntity;

    private List<BGDataEntity> dataEntities = new LinkedList<BGDataEntity>();

    /**
     * Polls the permission flag in a loop and leaves only when it reads true. It then sends
     * whatever reportData queued in dataEntities up to that point.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                if(BGSession.isIsDealPermission()){
                    break;
                }
            }
            synchronized (BGReportManager.this) {
                for (BGDataEntity dataEntity : dataEntities) {
                    BGReportAction.reportActionLog(dataEntity);
                }
            }
        }
    });
    Timer timer;

    /**
     * The first call builds the single manager, and building it also starts the waiting thread.
     */
    public static BGReportManager getInstance() {
        if (instance == null) {
            instance = new BGReportManager();
        }
        return instance;
    }

    private BGReportManager() {
        //线程启动就开始等待，没权限就等权限回来
        thread.start();
    }

    /**
     * 请求游戏启动数据
     */
    public void startGame() {
        BGReportAction.requestGameStart();
    }

    /**
     * 请求游戏上报的配置信息
     */
    public void reportConfig(BGSDKListener bgSDKListener) {
        BGReportAction.reportConfig(bgSDKListener);
    }

    /**
     * 上报游戏中的各种信息
     */
    public synchronized void reportData(BGDataEntity dataEntity) {
        // Kept for every call whatever its type, so getGameRoleInfo returns the latest entity
        // passed in.
        mDataEntity = dataEntity;
        // Types above 10 are action logs, so 11 is queued or sent. Types of 10 or lower are role
        // info and are sent at once, whatever the permission state.
        if (dataEntity.getDataType() > 10) {
            if (!BGSession.isIsDealPermission()) {
                dataEntities.add(dataEntity);
            } else {
                BGReportAction.reportActionLog(dataEntity);
            }
        } else {
            BGReportAction.reportRoleInfo(dataEntity);
        }
    }

    public BGDataEntity getGameRoleInfo() {
        return mDataEntity;
    }

    /**
     * 上报在线数据，每一分钟调用一次
     */
    public void reportOnlineSchedule() {
        // Repeat calls return here, and timer is set nowhere else, so at most one timer is ever
        // created.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        // The first run has a delay of 0 and then repeats every 60,000 ms. Each tick reports only
        // while the activity state is 1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (BGSession.getActivityState() == 1) {
                    BGReportAction.reportOnline();
                }
            }
        }, 0, 1000 * 60);
    }

    /**
     * 上报日志
     */

    public void reportLog(String logInfo, String logType, BGSDKListener bGListener) {
        BGReportAction.reportLog(logInfo, logType, bGListener);
    }

    public void chQuickDebug(BGSDKListener bgsdkListener) {
        BGReportAction.chQuickDebug(bgsdkListener);
    }

    /**
     * 清除游戏内信息
     */
    public void clearGameInfo() {
        mDataEntity = null;
    }

}
