package com.mimerio.wzk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import server.SchoolServer;

/** Starts the server stand-in on a free port and points the app at it through wzk.server. */
public abstract class StandIn {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        ShadowLog.stream = System.out;
        server = SchoolServer.start(0);
        System.setProperty("wzk.server", server.address());
    }

    @After
    public void stopServer() {
        System.clearProperty("wzk.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests finish on background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
