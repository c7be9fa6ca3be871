/*
 * Collects all registered self-check cases and runs them one after another on a background job.
 * Each failure is logged and appended as one line to the diagnostics file, and a summary line
 * follows at the end. sanitizeExternal keeps every reported reason on one bounded line.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.core.Diag;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动自检：收集各 Cases* 组 register 的用例，在后台逐条跑一遍。
 * <p>
 * 每条失败（断言 Failure 或任何异常）记一行 Logx.w，并追加到诊断目录的 {@link #FILE_NAME}；
 * 跑完再记一行汇总（stage=summary）。单条失败不中断其余用例。
 */
public final class SelfCheck {

    /** 自检结果文件（AppDirs.diag 下，经 Diag 追加写）。 */
    public static final String FILE_NAME = "selfcheck_last.txt";

    private static final String TAG = "SelfCheck";

    /** 外部文本（响应体、异常信息）写进报告时的长度上限。 */
    private static final int MAX_EXTERNAL = 500;

    SelfCheck() {}

    /** App 启动时调用：在后台线程跑一遍全部用例，立即返回。 */
    public static void runAsync() {
        // runAll's failure count is discarded here, so results reach only the log and the file.
        Jobs.io(new Runnable() {
            @Override public void run() {
                runAll();
            }
        });
    }

    /** 全部用例，按组登记顺序。 */
    static List<Case> collect() {
        // The order of these register calls is the order in which cases run.
        List<Case> out = new ArrayList<Case>();
        CasesCore.register(out);
        CasesContract.register(out);
        CasesBusy.register(out);
        CasesSelection.register(out);
        CasesSwipe.register(out);
        CasesParse.register(out);
        CasesSession.register(out);
        CasesPlayback.register(out);
        CasesSignV2.register(out);
        CasesStorage.register(out);
        CasesUpdate.register(out);
        CasesAuth.register(out);
        CasesLink.register(out);
        return out;
    }

    /** 逐条运行并报告；返回失败条数。 */
    static int runAll() {
        List<Case> cases = collect();
        int failed = 0;
        for (int i = 0; i < cases.size(); i++) {
            Case c = cases.get(i);
            try {
                c.run();
            } catch (Throwable t) {
                failed++;
                // An Assert.Failure is reported by its message alone. Anything else gets its class
                // name in front, e.g. "java.lang.IllegalStateException: null" when it has no
                // message.
                String why = t instanceof Assert.Failure
                        ? t.getMessage() : t.getClass().getName() + ": " + t.getMessage();
                why = sanitizeExternal(why);
                Logx.w(TAG, "FAIL " + c.name + " | " + why);
                Diag.write(FILE_NAME, c.name, "fail", why);
            }
        }
        // Example: 40 cases with 2 failures give "total=40 passed=38 failed=2". The summary is
        // written even when every case passes.
        String summary = "total=" + cases.size() + " passed=" + (cases.size() - failed) + " failed=" + failed;
        if (failed == 0) Logx.i(TAG, "done " + summary); else Logx.w(TAG, "done " + summary);
        Diag.write(FILE_NAME, "summary", failed == 0 ? "ok" : "fail", summary);
        return failed;
    }

    /**
     * 把外部文本变成可放进单行报告的形式：null 记为 "null"，换行写成字面 \n，其余控制字符换成空格，
     * 超过上限截断并以 "…" 结尾。
     */
    public static String sanitizeExternal(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // The limit is checked before each character, and '\n' or '\r' adds two characters, so the
        // result can reach 501 characters before the ellipsis. For example, 600 plain characters
        // give the first 500 plus "…".
        for (; i < s.length() && sb.length() < MAX_EXTERNAL; i++) {
            char ch = s.charAt(i);
            if (ch == '\n') sb.append("\\n");
            else if (ch == '\r') sb.append("\\r");
            else if (Character.isISOControl(ch)) sb.append(' ');
            else sb.append(ch);
        }
        // The ellipsis is added only when input is left unread, so a string of exactly 500 plain
        // characters comes back whole.
        if (i < s.length()) sb.append('…');
        return sb.toString();
    }
}
