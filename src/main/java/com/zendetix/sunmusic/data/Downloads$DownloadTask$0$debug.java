/*
 * Traced copy of Downloads.DownloadTask.run. A single try block opens an HTTP connection, streams
 * the body into a file under Downloads.dir and sets ok and msg; the catch turns any Exception into
 * a failure message. The finally block closes the streams, deletes a failed file and removes the
 * task's stem from Downloads.ACTIVE. Lyric, cover and quota updates run only after that cleanup.
 * The outcome reaches cb last, through a DoneNotifier posted to Downloads.MAIN, while progress
 * goes out through Downloads.report during copying.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Logx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloads$DownloadTask$0$debug {
    /**
     * Fetches url into Downloads.dir as stem plus extension, reporting progress as it goes. On
     * success it saves lyric and cover and uses one download from the quota. A result is posted
     * through MAIN on both success and failure.
     */
    public static final void run(com.zendetix.sunmusic.data.Downloads.DownloadTask _this) {
        ADRTThread thread = ADRT.onMethodEnter(169L);
        try {
            thread.onThisAvailable(_this);
            thread.onStatementStart(480);
            thread.onBoolVariableDeclare("ok", 2);
            boolean ok = false;
            thread.onVariableWrite(2, ok);

            thread.onStatementStart(481);
            thread.onObjectVariableDeclare("msg", 3);
            // Left unassigned here; the try path and the catch path each set it, which is what
            // allows fMsg to read it later.
            String msg;
            thread.onStatementStart(482);
            thread.onObjectVariableDeclare("conn", 4);
            HttpURLConnection conn = null;
            thread.onVariableWrite(4, (Object) conn);
            thread.onStatementStart(483);
            thread.onObjectVariableDeclare("in", 5);
            InputStream in = null;
            thread.onVariableWrite(5, (Object) in);
            thread.onStatementStart(484);
            thread.onObjectVariableDeclare("fos", 6);
            FileOutputStream fos = null;
            thread.onVariableWrite(6, (Object) fos);
            // Declared outside the try so the finally block can still reach the file and delete it
            // when the download fails.
            File out = null;
            thread.onStatementStart(485);
            try {
                thread.onStatementStart(486);
                thread.onObjectVariableDeclare("ext", 11);
                String ext = Downloads.extOf(_this.fmt);
                thread.onVariableWrite(11, (Object) ext);
                thread.onStatementStart(487);
                thread.onObjectVariableDeclare("out", 12);
                // The name is the task's stem plus the extension Downloads.extOf picks for fmt;
                // FileOutputStream later overwrites any existing file with that name.
                out = new File(Downloads.dir(_this.ctx), _this.base + ext);
                thread.onVariableWrite(12, (Object) out);

                thread.onStatementStart(489);
                conn = (HttpURLConnection) new URL(_this.url).openConnection();
                thread.onVariableWrite(4, (Object) conn);
                thread.onStatementStart(490);
                // Connecting may take up to 10 s and each read up to 20 s; a timeout throws and
                // ends up in the catch as a failure.
                conn.setConnectTimeout(10000);
                thread.onStatementStart(491);
                conn.setReadTimeout(20000);
                thread.onStatementStart(492);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                thread.onStatementStart(493);
                conn.connect();
                thread.onStatementStart(494);
                thread.onIntVariableDeclare("code", 13);
                int code = conn.getResponseCode();
                thread.onVariableWrite(13, code);
                thread.onStatementStart(495);
                // Any status outside 200–299 throws before the file is opened; for example 404
                // becomes RuntimeException "HTTP 404", so no empty file is created.
                if (code < 200 || code >= 300) {
                    thread.onStatementStart(496);
                    throw new RuntimeException("HTTP " + code);
                }

                thread.onStatementStart(498);
                in = conn.getInputStream();
                thread.onVariableWrite(5, (Object) in);
                thread.onStatementStart(499);
                fos = new FileOutputStream(out);
                thread.onVariableWrite(6, (Object) fos);
                thread.onStatementStart(500);
                thread.onObjectVariableDeclare("buf", 14);
                byte[] buf = new byte[8192];
                thread.onVariableWrite(14, (Object) buf);
                thread.onStatementStart(501);
                thread.onLongVariableDeclare("total", 15);
                // getContentLength returns -1 when the server sends no length, and that value is
                // passed to report as it is.
                long total = conn.getContentLength();
                thread.onVariableWrite(15, total);
                thread.onStatementStart(502);
                thread.onLongVariableDeclare("done", 17);
                long done = 0;
                thread.onVariableWrite(17, done);
                thread.onStatementStart(503);
                thread.onIntVariableDeclare("n", 19);
                int n;
                thread.onStatementStart(504);
                thread.onIntVariableDeclare("block", 20);
                int block = 0;
                thread.onVariableWrite(20, block);
                thread.onStatementStart(505);
                // One report with done 0 before any read, so the callback sees a start even when
                // the body turns out to be empty.
                Downloads.report(_this.cb, done, total);
                thread.onStatementStart(506);
                while (true) {
                    n = in.read(buf);
                    thread.onVariableWrite(19, n);
                    // read returns -1 at end of stream; a 0 return also ends the loop.
                    if (n <= 0) break;
                    thread.onStatementStart(507);
                    fos.write(buf, 0, n);
                    thread.onStatementStart(508);
                    done = done + n;
                    thread.onVariableWrite(17, done);
                    thread.onStatementStart(509);
                    block++;
                    thread.onVariableWrite(20, block);
                    // Reports after every 64th read; with reads of at most 8192 bytes that is at
                    // most once per 512 KiB, which keeps progress calls infrequent.
                    if (block % 64 == 0) {
                        thread.onStatementStart(510);
                        Downloads.report(_this.cb, done, total);
                    }
                }

                thread.onStatementStart(513);
                // A final report after the loop shows the true byte count even when the number of
                // reads is not a multiple of 64.
                Downloads.report(_this.cb, done, total);
                thread.onStatementStart(514);
                // A body of zero bytes counts as a failure even with a 2xx status.
                ok = done > 0;
                thread.onVariableWrite(2, ok);
                thread.onStatementStart(515);
                msg = !ok ? "下载失败：文件为空"
                        : "已保存到 Download/" + "SunTune" + "\n" + out.getName();
                thread.onVariableWrite(3, (Object) msg);
            } catch (Exception e) {
                thread.onObjectVariableDeclare("e", 11);
                thread.onVariableWrite(11, (Object) e);
                thread.onStatementStart(516);
                thread.onStatementStart(517);
                ok = false;
                thread.onVariableWrite(2, ok);
                thread.onStatementStart(518);
                thread.onBoolVariableDeclare("sec", 12);
                // When Logx.logNet returns true the TLS/certificate message is chosen; otherwise
                // the message names the exception class, e.g. SocketTimeoutException after a read
                // timeout.
                boolean sec = Logx.logNet("Downloads", "download \"" + _this.base + "\" from CDN", e);
                thread.onVariableWrite(12, sec);
                thread.onStatementStart(519);
                msg = !sec ? "下载失败: " + e.getClass().getSimpleName()
                        : "下载失败：连接不安全(TLS/证书异常)";
                thread.onVariableWrite(3, (Object) msg);
            } finally {
                thread.onStatementStart(522);
                try {
                    thread.onStatementStart(522);
                    // A failure to flush or close is only logged, so the rest of the cleanup still
                    // runs.
                    if (fos != null) {
                        thread.onStatementStart(522);
                        fos.flush();
                        thread.onStatementStart(522);
                        fos.close();
                    }
                } catch (Exception e) {
                    thread.onObjectVariableDeclare("e", 21);
                    thread.onVariableWrite(21, (Object) e);
                    thread.onStatementStart(522);
                    thread.onStatementStart(522);
                    Logx.d("Downloads", "close fos");
                }
                // The file is removed only when it was actually opened; fos stays null if the
                // error came earlier, such as a non-2xx status, so there is then nothing to
                // delete.
                if (!ok && fos != null && out != null) {
                    out.delete();
                }

                thread.onStatementStart(523);
                try {
                    thread.onStatementStart(523);
                    if (in != null) {
                        thread.onStatementStart(523);
                        in.close();
                    }
                } catch (Exception e) {
                    thread.onObjectVariableDeclare("e", 21);
                    thread.onVariableWrite(21, (Object) e);
                    thread.onStatementStart(523);
                    thread.onStatementStart(523);
                    Logx.d("Downloads", "close in");
                }

                thread.onStatementStart(524);
                if (conn != null) {
                    thread.onStatementStart(524);
                    conn.disconnect();
                }

                thread.onStatementStart(525);
                // Runs on every path through finally, so the stem leaves Downloads.ACTIVE after
                // both success and failure.
                Downloads.ACTIVE.remove(_this.base);
            }

            thread.onStatementStart(529);
            // Lyric and cover are fetched only for a successful file with a non-empty id, after
            // cleanup has already removed the stem from ACTIVE.
            if (ok && _this.id != null && _this.id.length() > 0) {
                thread.onStatementStart(530);
                Downloads.saveLyric(_this.ctx, _this.base, _this.id);
                thread.onStatementStart(531);
                Downloads.saveCover(_this.ctx, _this.base, _this.id);
            }

            thread.onStatementStart(544);
            if (ok) {
                thread.onStatementStart(545);
                thread.onIntVariableDeclare("lim", 11);
                int lim = UserStore.downloadLimit(_this.ctx);
                thread.onVariableWrite(11, lim);
                thread.onStatementStart(546);
                thread.onIntVariableDeclare("rem", 12);
                int rem = UserStore.downloadRemaining(_this.ctx);
                thread.onVariableWrite(12, rem);
                thread.onStatementStart(547);
                // Remaining drops by one per successful download and never goes below zero, while
                // the limit is written back unchanged. For example, limit 20 and remaining 5 store
                // 20 and 4; remaining 0 stores nothing.
                if (rem > 0) {
                    thread.onStatementStart(547);
                    UserStore.saveDownloadQuota(_this.ctx, lim, rem - 1);
                }
            }

            thread.onStatementStart(550);
            thread.onBoolVariableDeclare("fOk", 11);
            boolean fOk = ok;
            thread.onVariableWrite(11, fOk);
            thread.onStatementStart(551);
            thread.onObjectVariableDeclare("fMsg", 12);
            String fMsg = msg;
            thread.onVariableWrite(12, (Object) fMsg);
            thread.onStatementStart(552);
            // cb is reached only through this posted DoneNotifier, after all file, lyric, cover
            // and quota work has finished.
            Downloads.MAIN.post(_this.new DoneNotifier(_this.cb, fOk, fMsg));
            thread.onStatementStart(558);
            thread.onMethodExit();
            return;
        } catch (Throwable t) {
            thread.onMethodExit();
            throw t;
        }
    }
}
