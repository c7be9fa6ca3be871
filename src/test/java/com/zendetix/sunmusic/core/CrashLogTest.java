/*
 * Verifies that CrashLog.install hooks the default uncaught-exception handler. A crash on any
 * thread must be written to a report file in one of CrashLog's candidate directories and then
 * still be handed to the handler that was there before.
 */
package com.zendetix.sunmusic.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashLogTest {
  private Application app;
  private Thread.UncaughtExceptionHandler saved;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    saved = Thread.getDefaultUncaughtExceptionHandler();
    // Removes any report left by an earlier run, so the later search can only find this test's
    // file; null candidate directories are skipped here and in the search.
    for (File d : CrashLog.candidateDirs(app)) if (d != null) new File(d, CrashLog.FILE_NAME).delete();
  }

  @After
  public void tearDown() {
    // Restores the process-wide handler, so the recording lambda and CrashLog's chain do not reach
    // other tests.
    Thread.setDefaultUncaughtExceptionHandler(saved);
  }

  @Test
  public void uncaughtCrashIsWrittenToFileAndPassedToPreviousHandler() throws Exception {
    final Throwable[] handedOn = new Throwable[1];
    // Set before CrashLog.install so it becomes the previous handler that CrashLog must pass the
    // crash on to.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
    CrashLog.install(app);

    final RuntimeException boom = new IllegalStateException("crash-probe-42");
    Thread worker = new Thread(() -> { throw boom; }, "crash-worker");
    worker.start();
    // The default handler runs on the dying thread before it terminates, so after join both the
    // file and handedOn are already set.
    worker.join();

    assertSame("the handler that was there before still gets the crash", boom, handedOn[0]);
    File log = null;
    for (File d : CrashLog.candidateDirs(app)) {
      if (d != null && new File(d, CrashLog.FILE_NAME).isFile()) { log = new File(d, CrashLog.FILE_NAME); break; }
    }
    assertNotNull("crash report written to one of the candidate directories", log);
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    // The report must hold the thread name, the exception class with its message, and a stack
    // frame from this class's lambda.
    assertTrue(text, text.contains("crash-worker"));
    assertTrue(text, text.contains("IllegalStateException: crash-probe-42"));
    assertTrue(text, text.contains("CrashLogTest"));
  }
}
