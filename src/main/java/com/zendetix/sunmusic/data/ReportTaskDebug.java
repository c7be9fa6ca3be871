/*
 * Sends one stream-fetch outcome as a JSON body to the report endpoint: the mid, the quality, and
 * "ok" or "fail".
 */
package com.zendetix.sunmusic.data;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import org.json.JSONObject;

/**
 * SongApi.ReportTask#run 的调试版本：上报一次取流结果。
 */
public class ReportTaskDebug {

    private static final String LOG = "SongApi";

    public static final void run(SongApi.ReportTask task) {
        try {
            JSONObject q = new JSONObject();
            q.put("mid", task.mid);
            q.put("quality", task.quality);
            q.put("result", task.ok ? "ok" : "fail");
            Net.post(Api.url("/api/song/report"), q.toString());
        } catch (Exception e) {
            // Any failure is swallowed and only the exception class is logged, so reporting never
            // throws back into the IO job.
            Logx.d(LOG, "report stream result failed: " + e.getClass().getSimpleName());
        }
    }
}
