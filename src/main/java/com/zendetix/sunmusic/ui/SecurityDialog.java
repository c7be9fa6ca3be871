/*
 * Shows a modal account-security panel with a summary line, the active sessions and a paged
 * history of logins and forced logouts, all fetched through UserApi.security. show inflates the
 * dialog and creates small shared arrays (cursor, in-flight flag, generation counter, failure
 * flag) plus a text accumulator. Every listener and callback holds these by reference, so first
 * loads, page appends, retries and post-revoke refreshes all mutate one state. load starts each
 * request and raises the generation, and SecurityLoadCallback drops any response whose generation
 * is stale, renders the rest and stores the next (at,id) cursor. Revoking other devices goes
 * through a confirm dialog, then UserApi.revokeOthers, then a fresh first-page load.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.UserApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityDialog {

    public static void show(Activity act) {
        // Bail out before inflating so no window is attached to an activity that is already
        // closing.
        if (act == null || act.isFinishing()) return;
        View v = LayoutInflater.from(act).inflate(R.layout.dialog_security, null);
        AlertDialog dlg = new AlertDialog.Builder(act).setView(v).create();
        Window w = dlg.getWindow();
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame behind it.
        if (w != null) w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
        // Width is applied after show() so the dialog's own window setup on showing does not
        // replace it; 88% of screen width, e.g. 1080 px gives 950 px (950.4 truncated by the int
        // cast).
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.88f);
            w.setAttributes(lp);
        }

        final TextView summary = v.findViewById(R.id.sec_summary);
        final TextView sessions = v.findViewById(R.id.sec_sessions);
        final TextView logins = v.findViewById(R.id.sec_logins);
        final TextView more = v.findViewById(R.id.sec_more);
        final TextView revoke = v.findViewById(R.id.sec_revoke);
        final View close = v.findViewById(R.id.sec_close);

        // 游标：写在 [0]=nextBeforeAt / [1]=nextBeforeId（按引用在闭包间共享）；
        // acc：历史行累积；loading：在途锁（防多次上拉重复送）；gen：请求代际号 —— 新请求会作废上一代在途回包，杜绝串台；
        // lastFailed：上次首页加载是否失败。
        final long[] cursor = {0L, 0L};
        final StringBuilder acc = new StringBuilder();
        final boolean[] loading = {false};
        final int[] gen = {0};
        final boolean[] lastFailed = {false};

        // 关闭
        close.setOnClickListener(new DismissDialogListener(dlg));

        // 加载更多 / 重试失败页（复用 load，不设 append → 首页替换 + 代际作废，避免追加错位）
        more.setOnClickListener(new LoadMoreListener(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed));

        // 一键踢其余设备（二次确认后调用并刷新）
        revoke.setOnClickListener(new RevokeClickListener(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed));

        // The first fetch is a first-page load (append=false), which also resets the cursor and
        // accumulator set up above.
        load(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed, false);
    }

    /**
     * 拉安全概览。append=true 表示追加历史（按 [0]/[1] 游标翻页），false 表示首页刷新（acc 清空 + 游标清零）。每次请求代际递增。
     */
    static void load(final Activity act, final TextView summary, final TextView sessions, final TextView logins,
                             final TextView more, final StringBuilder acc, final long[] cursor,
                             final boolean[] loading, final int[] gen, final boolean[] lastFailed,
                             final boolean append) {
        // Only appends are blocked while busy; a first-page load always proceeds, and because it
        // raises gen, the callback of any request still in flight is discarded.
        if (loading[0] && append) return; // 正在加载中，忽略重复触发
        // The generation is captured here and compared again when the response arrives; e.g. an
        // append sent as gen 3 followed by a refresh as gen 4 means the gen-3 response is ignored
        // when it lands.
        final int myGen = ++gen[0];
        loading[0] = true;
        // A first page starts with cursor (0,0) so the newest rows come back, and clears acc
        // because the callback appends every row to it; the More button stays hidden until a
        // response reports another page.
        if (!append) {
            cursor[0] = 0;
            cursor[1] = 0;
            acc.setLength(0);
            logins.setText("加载中…");
            more.setVisibility(View.GONE);
        } else {
            more.setText("加载中…");
        }
        // Page size is 20; for an append the cursor holds the nextBeforeAt/nextBeforeId stored by
        // the previous successful response.
        UserApi.security(act, cursor[0], cursor[1], 20,
                new SecurityLoadCallback(myGen, gen, loading, more, append, summary, sessions, logins, lastFailed, act, acc, cursor));
    }

    /** 触发一键踢下线前二次确认，并在成功后刷新档案。 */
    static void confirmRevoke(final Activity act, final TextView summary, final TextView sessions,
                                      final TextView logins, final TextView more, final StringBuilder acc,
                                      final long[] cursor, final boolean[] loading, final int[] gen,
                                      final boolean[] lastFailed) {
        // The negative button has no listener, so cancelling only closes this prompt; only the
        // positive button starts the revoke.
        new AlertDialog.Builder(act)
                .setTitle("退出其它设备")
                .setMessage("将踢掉除本机外的所有登录设备，对方需重新登录。\n" + "若怀疑账号被盗，退出后请尽快修改密码。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认退出", new ConfirmRevokeListener(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed))
                .show();
    }

    /** 时间戳（秒）→ MM-dd HH:mm；0 显示占位。 */
    static String fmtTime(long sec) {
        // Zero or negative means the field was absent, since callers pass optLong with a default
        // of 0, e.g. a missing createdAt shows "—".
        if (sec <= 0) return "—";
        try {
            // Seconds are multiplied by 1000 because Date takes milliseconds; the formatter is
            // built per call and uses the device's default locale and time zone.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(sec * 1000L));
        } catch (Exception ignored) {
            return "—";
        }
    }

    /** 源 = 国家 + ASN + ipHash 前 8 位（无国家时显示占位）。 */
    static String srcOf(JSONObject o) {
        String country = o.optString("country", "");
        int asn = o.optInt("asn", 0);
        String h = o.optString("ipHash", "");
        StringBuilder sb = new StringBuilder();
        // The ASN is shown only together with a country; with no country the placeholder stands in
        // and the ASN is dropped even if present.
        if (country != null && country.length() > 0) {
            sb.append(country);
            if (asn > 0) sb.append("·AS").append(asn);
        } else {
            sb.append("—");
        }
        // Only the first 8 characters of the hash are kept, e.g. country "DE", asn 3320, ipHash
        // "abcdef1234" gives "DE·AS3320·abcdef12", and with no country "—·abcdef12".
        if (h != null && h.length() > 0) sb.append('·').append(h.length() <= 8 ? h : h.substring(0, 8));
        return sb.toString();
    }

    /**
     * Known reason codes map to labels; an unknown non-empty code is shown raw, and null or empty
     * shows "—".
     */
    static String reasonCn(String r) {
        if ("login".equals(r)) return "登录";
        if ("kicked".equals(r)) return "被新登录顶下线";
        if ("revoked".equals(r)) return "被强制下线";
        if ("logout".equals(r)) return "登出";
        return (r == null || r.length() == 0) ? "—" : r;
    }

    /** 关闭对话框 */
    public static class DismissDialogListener implements View.OnClickListener {
        private final AlertDialog dlg;
        public DismissDialogListener(AlertDialog dlg) { this.dlg = dlg; }
        @Override
        public void onClick(View x) { dlg.dismiss(); }
    }

    /** 加载更多 / 重试失败页：复用 load(append=!lastFailed) */
    public static class LoadMoreListener implements View.OnClickListener {
        private final Activity act; private final TextView summary; private final TextView sessions;
        private final TextView logins; private final TextView more; private final StringBuilder acc;
        private final long[] cursor; private final boolean[] loading; private final int[] gen; private final boolean[] lastFailed;
        public LoadMoreListener(Activity act, TextView summary, TextView sessions, TextView logins, TextView more,
                                StringBuilder acc, long[] cursor, boolean[] loading, int[] gen, boolean[] lastFailed) {
            this.act = act; this.summary = summary; this.sessions = sessions; this.logins = logins; this.more = more;
            this.acc = acc; this.cursor = cursor; this.loading = loading; this.gen = gen; this.lastFailed = lastFailed;
        }
        @Override
        public void onClick(View x) {
            // After a failed first page the button reads "点击重试" and reloads the first page from
            // scratch; otherwise it appends the next page from the stored cursor.
            load(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed, lastFailed[0] ? false : true);
        }
    }

    /** 一键踢下线按钮 */
    public static class RevokeClickListener implements View.OnClickListener {
        private final Activity act; private final TextView summary; private final TextView sessions;
        private final TextView logins; private final TextView more; private final StringBuilder acc;
        private final long[] cursor; private final boolean[] loading; private final int[] gen; private final boolean[] lastFailed;
        public RevokeClickListener(Activity act, TextView summary, TextView sessions, TextView logins, TextView more,
                                    StringBuilder acc, long[] cursor, boolean[] loading, int[] gen, boolean[] lastFailed) {
            this.act = act; this.summary = summary; this.sessions = sessions; this.logins = logins; this.more = more;
            this.acc = acc; this.cursor = cursor; this.loading = loading; this.gen = gen; this.lastFailed = lastFailed;
        }
        /**
         * The button itself revokes nothing; it only opens the confirmation prompt.
         */
        @Override
        public void onClick(View x) { confirmRevoke(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed); }
    }

    /** 首屏 / 翻页加载回包（myGen 不等作废） */
    public static class SecurityLoadCallback implements UserApi.SecurityCb {
        private final int myGen; private final int[] gen; private final boolean[] loading; private final TextView more;
        private final boolean append; private final TextView summary; private final TextView sessions; private final TextView logins;
        private final boolean[] lastFailed; private final Activity act; private final StringBuilder acc; private final long[] cursor;
        public SecurityLoadCallback(int myGen, int[] gen, boolean[] loading, TextView more, boolean append,
                                    TextView summary, TextView sessions, TextView logins, boolean[] lastFailed,
                                    Activity act, StringBuilder acc, long[] cursor) {
            this.myGen = myGen; this.gen = gen; this.loading = loading; this.more = more; this.append = append;
            this.summary = summary; this.sessions = sessions; this.logins = logins; this.lastFailed = lastFailed;
            this.act = act; this.acc = acc; this.cursor = cursor;
        }
        @Override
        public void onResult(boolean ok, JSONObject d, String msg) {
            if (myGen != gen[0]) return; // 已起了新一轮查询，作废旧回包
            // The flag is cleared only by the current generation's response, so a stale reply
            // cannot unlock appends while a newer request is still pending.
            loading[0] = false;
            // The label is reset before branching; a failed first page then overrides it with the
            // retry text.
            more.setText("加载更多");
            if (!ok || d == null) {
                // A failed first page blanks all three views and sets lastFailed so the next
                // button click reloads from scratch; a failed append only toasts, leaving acc and
                // cursor intact so clicking More asks for the same page again.
                if (!append) {
                    summary.setText("—");
                    sessions.setText("加载失败：" + msg);
                    logins.setText("—");
                    lastFailed[0] = true;
                    more.setText("点击重试");
                    more.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(act, "加载失败：" + msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            lastFailed[0] = false;
            // 安全概览
            JSONObject sum = d.optJSONObject("summary");
            // When the summary object is missing, the previous summary text stays on screen.
            if (sum != null) {
                StringBuilder sb2 = new StringBuilder();
                // E.g. loginTotal 12, windowDays 30, recent30d 5, kickedCount 2, revokedCount 0,
                // failCount 1 renders "累计 12 次 · 近30天 5 次 · 被顶 2 次 · 失败 1 次"; revoked and fail
                // parts appear only when above zero.
                sb2.append("累计 ").append(sum.optInt("loginTotal", 0)).append(" 次");
                sb2.append(" · 近").append(sum.optInt("windowDays", 30)).append("天 ")
                        .append(sum.optInt("recent30d", 0)).append(" 次");
                // 被顶次数：缺 kickedCount 时退回 kickedTotal
                int kc = sum.optInt("kickedCount", sum.optInt("kickedTotal", 0));
                int rv = sum.optInt("revokedCount", 0);
                sb2.append(" · 被顶 ").append(kc).append(" 次");
                if (rv > 0) sb2.append(" · 强制下线 ").append(rv).append(" 次");
                int fail = sum.optInt("failCount", 0);
                if (fail > 0) sb2.append(" · 失败 ").append(fail).append(" 次");
                summary.setText(sb2.toString());
            }
            // 活跃会话（仅首页）
            if (!append) {
                JSONArray arr = d.optJSONArray("sessions");
                if (arr == null || arr.length() == 0) {
                    sessions.setText("（无活跃会话）");
                } else {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        // Non-object entries are skipped without adding a separator, so no blank
                        // lines appear.
                        if (o == null) continue;
                        if (sb.length() > 0) sb.append('\n');
                        sb.append("· ").append(o.optString("device", "—"));
                        if (o.optBoolean("current", false)) {
                            // The span starts at the tag's own offset, so only the "[当前设备]" text
                            // is colored, not the device name.
                            int st = sb.length();
                            sb.append("  [当前设备]");
                            sb.setSpan(new ForegroundColorSpan(0xFF27A366), st, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        sb.append("  登录于 ").append(fmtTime(o.optLong("createdAt", 0)));
                    }
                    sessions.setText(sb);
                }
            }
            // 登录与异常下线历史
            JSONObject lg = d.optJSONObject("logins");
            JSONArray list = lg == null ? null : lg.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o == null) continue;
                    // A newline goes only between rows, so acc never starts with one and each
                    // appended page continues right after the existing rows.
                    if (acc.length() > 0) acc.append('\n');
                    acc.append(fmtTime(o.optLong("at", 0)))
                            .append("  ").append(o.optString("device", "—"))
                            .append("  ").append(srcOf(o))
                            .append("  ").append(reasonCn(o.optString("reason", "")));
                }
            }
            // acc holds every page loaded since the last first-page reset, so the view is
            // rewritten in full each time rather than extended.
            logins.setText(acc.length() == 0 ? "暂无记录" : acc.toString());
            // 翻页游标：复合 (at,id)；nextBeforeAt<=0 表示已到底
            long na = lg == null ? 0 : lg.optLong("nextBeforeAt", 0);
            long ni = lg == null ? 0 : lg.optLong("nextBeforeId", 0);
            // The cursor is the pair (at,id) of the last row; a nextBeforeAt of zero or missing
            // marks the end, so the cursor is cleared and the button hidden.
            if (na <= 0) {
                cursor[0] = 0; cursor[1] = 0;
                more.setVisibility(View.GONE);
            } else {
                cursor[0] = na; cursor[1] = ni;
                more.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 二次确认 → 一键踢其余设备 → 刷新 */
    public static class ConfirmRevokeListener implements DialogInterface.OnClickListener {
        private final Activity act; private final TextView summary; private final TextView sessions;
        private final TextView logins; private final TextView more; private final StringBuilder acc;
        private final long[] cursor; private final boolean[] loading; private final int[] gen; private final boolean[] lastFailed;
        public ConfirmRevokeListener(Activity act, TextView summary, TextView sessions, TextView logins, TextView more,
                                     StringBuilder acc, long[] cursor, boolean[] loading, int[] gen, boolean[] lastFailed) {
            this.act = act; this.summary = summary; this.sessions = sessions; this.logins = logins; this.more = more;
            this.acc = acc; this.cursor = cursor; this.loading = loading; this.gen = gen; this.lastFailed = lastFailed;
        }
        @Override
        public void onClick(DialogInterface d, int which) {
            // Only this positive click reaches the server; the shared state is handed on so the
            // refresh after success reuses the same views and counters.
            UserApi.revokeOthers(act, new RevokeOthersCallback(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed));
        }

        /** revokeOthers 回包 */
        class RevokeOthersCallback implements UserApi.Cb {
            private final Activity act; private final TextView summary; private final TextView sessions;
            private final TextView logins; private final TextView more; private final StringBuilder acc;
            private final long[] cursor; private final boolean[] loading; private final int[] gen; private final boolean[] lastFailed;
            public RevokeOthersCallback(Activity act, TextView summary, TextView sessions, TextView logins, TextView more,
                                        StringBuilder acc, long[] cursor, boolean[] loading, int[] gen, boolean[] lastFailed) {
                this.act = act; this.summary = summary; this.sessions = sessions; this.logins = logins; this.more = more;
                this.acc = acc; this.cursor = cursor; this.loading = loading; this.gen = gen; this.lastFailed = lastFailed;
            }
            @Override
            public void onResult(boolean ok, JSONObject data, String msg) {
                // The server message is toasted whether or not the call succeeded.
                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                // On success a full first-page load runs, which clears the history, refreshes the
                // session list and, by raising gen, discards any page request still in flight.
                if (ok) load(act, summary, sessions, logins, more, acc, cursor, loading, gen, lastFailed, false);
            }
        }
    }
}
