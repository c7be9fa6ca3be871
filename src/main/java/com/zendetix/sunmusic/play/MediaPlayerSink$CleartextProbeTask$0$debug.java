/*
 * Writes one probe record for a stream's scheme and host into cleartext_probe.txt in the diag
 * directory, reporting each step to an ADRTThread. It decides whether to append to the file or
 * start it over, writes the '#' header for a new or restarted file, then appends a timestamped
 * line. Every exception is logged and swallowed, and the stream is closed in finally.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.core.Logx;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaPlayerSink$CleartextProbeTask$0$debug {
    public static final void run(final MediaPlayerSink.CleartextProbeTask _this) {
        ADRTThread _ADRTThread = ADRT.onMethodEnter(195L);
        try {
            _ADRTThread.onThisAvailable(_this);
            _ADRTThread.onStatementStart(151);
            _ADRTThread.onObjectVariableDeclare("fos", 2);
            FileOutputStream w = null;
            _ADRTThread.onVariableWrite(2, w);
            _ADRTThread.onStatementStart(152);
            try {
                _ADRTThread.onStatementStart(154);
                _ADRTThread.onObjectVariableDeclare("dir", 7);
                // With a null diag directory the task ends with a warning and no file is touched;
                // the finally block still runs, with w null.
                File dir = AppDirs.diag(AppCtx.get());
                _ADRTThread.onVariableWrite(7, dir);
                _ADRTThread.onStatementStart(156);
                if (dir == null) {
                    _ADRTThread.onStatementStart(157);
                    Logx.w("MediaPlayerSink", "diag dir unavailable, cleartext probe skipped");
                    _ADRTThread.onStatementStart(158);
                    return;
                }
                _ADRTThread.onStatementStart(160);
                _ADRTThread.onObjectVariableDeclare("f", 8);
                File f = new File(dir, "cleartext_probe.txt");
                _ADRTThread.onVariableWrite(8, f);
                _ADRTThread.onStatementStart(161);
                _ADRTThread.onBoolVariableDeclare("isNew", 9);
                // A missing or zero-length file counts as new, so it gets the header.
                boolean isNew = !f.exists() || f.length() == 0;
                _ADRTThread.onVariableWrite(9, isNew);
                _ADRTThread.onStatementStart(165);
                _ADRTThread.onBoolVariableDeclare("reset", 10);
                boolean shouldRecreate = false;
                _ADRTThread.onVariableWrite(10, false);
                _ADRTThread.onStatementStart(166);
                // Only files above 16 * 1024 = 16384 bytes are scanned. The file is restarted when
                // the scan finds no http record, or when the scan fails, because containsHttpLine
                // returns false then. A 20000-byte file with one http record keeps growing.
                if (!isNew && f.length() > 16 * 1024) {
                    _ADRTThread.onStatementStart(167);
                    shouldRecreate = !MediaPlayerSink.containsHttpLine(f);
                    _ADRTThread.onVariableWrite(10, shouldRecreate);
                }
                _ADRTThread.onStatementStart(169);
                // The second argument is the append flag: true keeps existing records, and false
                // truncates the file before the first write.
                w = new FileOutputStream(f, !shouldRecreate);
                _ADRTThread.onVariableWrite(2, w);
                _ADRTThread.onStatementStart(170);
                // The header is written only for a new or truncated file, so appended records
                // never repeat it. Its lines start with '#', which containsHttpLine leaves out of
                // its column check.
                if (isNew || shouldRecreate) {
                    _ADRTThread.onStatementStart(171);
                    w.write((
                            "# [SEC P1#1] 直链协议探测（阴性可证）\n"
                            + "# 本文件存在 = 探测已运行（至少播放过一次）\n"
                            + "# 全部为 https 行 = 全程 HTTPS，可安全收紧 usesCleartextTraffic=false\n"
                            + "# 出现 http 行 = 服务端下发明文直链，禁止收紧\n"
                    ).getBytes("UTF-8"));
                }
                _ADRTThread.onStatementStart(176);
                _ADRTThread.onObjectVariableDeclare("ts", 11);
                Locale locale = Locale.US;
                // The timestamp uses the default time zone with Locale.US formatting, and a fresh
                // formatter is built on each run.
                String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(new Date());
                _ADRTThread.onVariableWrite(11, ts);
                _ADRTThread.onStatementStart(178);
                // The scheme is padded to five characters ("http " or "https"), so the host always
                // starts in the same column and containsHttpLine can look for "  http " without
                // matching https records.
                w.write((ts + "  " + (_this.http ? "http " : "https") + "  " + _this.host + "\n").getBytes("UTF-8"));
                _ADRTThread.onStatementStart(179);
                w.flush();
            } catch (Exception e) {
                _ADRTThread.onObjectVariableDeclare("e", 7);
                _ADRTThread.onVariableWrite(7, e);
                _ADRTThread.onStatementStart(180);
                _ADRTThread.onStatementStart(181);
                Logx.logNet("MediaPlayerSink", "write stream probe", e);
            } finally {
                _ADRTThread.onStatementStart(183);
                // Closing happens on every path that opened the stream; a failure to close is only
                // logged.
                if (w != null) {
                    _ADRTThread.onStatementStart(184);
                    try {
                        _ADRTThread.onStatementStart(184);
                        w.close();
                    } catch (Exception e) {
                        _ADRTThread.onObjectVariableDeclare("e", 12);
                        _ADRTThread.onVariableWrite(12, e);
                        _ADRTThread.onStatementStart(184);
                        _ADRTThread.onStatementStart(184);
                        Logx.d("MediaPlayerSink", "close probe ignored");
                    }
                }
            }
            _ADRTThread.onStatementStart(187);
        } finally {
            _ADRTThread.onMethodExit();
        }
    }

}
