/*
 * Checks the SDK's reporting against the StubServer. After appInit, a role-creation report is
 * posted at once. An action event of type 11 must wait until initSdk passes the permission step. A
 * second test checks that the crash handler installed by appInit posts the stack trace before
 * passing the exception on to the handler that was there before.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bg.sdk.report.BGDataEntity;

import org.junit.Test;

public class ReportTest extends SdkTestBase {

    @Test
    public void dataUploadSendsRoleReportAndHoldsEventsUntilPermissionStep() throws Exception {
        BGSDK.appInit(app);
        BGSDK.dataUpload(new BGDataEntity(BGDataEntity.TYPE_CREATE_ROLE, "r1", "Hero", "1", "s1", "Server 1"));
        // A raw type value of 11 is expected to come back as data_type "11" on
        // /v2/report/actionLog.
        BGSDK.dataUpload(new BGDataEntity(11, "r1", "Hero", "1", "s1", "Server 1"));
        await(() -> server.received("/v2/report/roleCreate").size() == 1);
        assertEquals("Hero", server.received("/v2/report/roleCreate").get(0).get("role_name"));
        // Gives the SDK's worker threads 300 ms in which an early actionLog post would show up; it
        // bounds the check in time and proves nothing beyond it.
        Thread.sleep(300);
        assertTrue(server.received("/v2/report/actionLog").isEmpty());
        initSdk();
        await(() -> server.received("/v2/report/actionLog").size() == 1);
        assertEquals("11", server.received("/v2/report/actionLog").get(0).get("data_type"));
    }

    @Test
    public void crashHandlerReportsStackAndHandsOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        boolean[] reportedFirst = new boolean[1];
        // Set before appInit so that the SDK's handler finds it as the one to hand on to.
        // reportedFirst samples the server's log count at the moment of hand-off, so it is true
        // only if the report was received before the exception was passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            reportedFirst[0] = server.received("/v2/report/log").size() == 1;
            handed[0] = e;
        });
        try {
            BGSDK.appInit(app);
            RuntimeException boom = new RuntimeException("boom");
            // Calls the installed handler directly instead of throwing, so the test thread keeps
            // running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handed[0]);
            assertTrue(reportedFirst[0]);
            await(() -> server.received("/v2/report/log").size() == 1);
            assertTrue(server.received("/v2/report/log").get(0).get("log_info").startsWith("java.lang.RuntimeException: boom"));
        } finally {
            // Restores the earlier handler so the SDK's handler does not outlive this test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
