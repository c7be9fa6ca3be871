/*
 * Checks that SelfCheck.runAsync writes its report under AppDirs.diag, records each failing case
 * by stage name with result=fail, and still ends with a summary line. The session is saved with a
 * token and an empty JSON object before the run. Any old report is deleted first, so only this
 * run's text is read.
 */
package com.zendetix.sunmusic.selfcheck;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.data.UserStore;

import org.json.JSONObject;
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
public class SelfCheckTest {

  @Test
  public void startupRunReportsFailedCasesByNameAndCarriesOn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppCtx.install(app);
    // Logged in without a signKey: the two Link cases that check the login state must fail.
    UserStore.saveSession(app, "token-without-signkey", new JSONObject());
    File report = new File(AppDirs.diag(app), SelfCheck.FILE_NAME);
    report.delete();

    SelfCheck.runAsync();

    String text = "";
    // Polls every 50 ms for up to 60 s, re-reading the whole file until the summary appears; if it
    // never does, the assertions fail showing the last text read.
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      if (report.isFile()) text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
      if (text.contains("stage=summary")) break;
    }
    assertTrue(text, text.contains("stage=Link：有 token 必须有 signKey（登录态一致性） result=fail reason=已登录但 signKey 为空"));
    // registered after the first failing case, so the run went on past it
    assertTrue(text, text.contains("stage=Link：真实签名请求 /api/user?action=me 应成功（两端 canonical 一致） result=fail"));
    // The total must equal the number of cases collect() returns.
    assertTrue(text, text.contains("stage=summary result=fail reason=total=" + SelfCheck.collect().size() + " passed="));
  }
}
