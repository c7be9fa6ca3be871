/*
 * Starts the shared stub server when the test run begins, ahead of every test class.
 */
package com.zendetix.sunmusic;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test helper: surefire calls it before the first test (pom.xml), so the server stand-in is up
 * before any Robolectric test creates the app; SunTuneApp.onCreate starts the self-check, the
 * top-list prefetch and the update check, which all call it.
 */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        // Same startup call that StandIn.server makes, but without its Api.BASE check.
        stub.server.StubServer.shared();
    }
}
