/*
 * Shows an account-info dialog over the given activity. It first fills name, level, quota and
 * masked device from the local UserStore, then calls UserApi.me and, on success, re-renders name,
 * level and quota from the store. The logout button stacks a confirmation dialog on top;
 * confirming calls UserApi.logout and then closes both dialogs, shows a toast and runs the
 * callback. renderQuota and maskDevice are shared display helpers.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;

/**
 * 账户信息浮层。
 *
 * <p>展示用户名 / 等级 / 今日下载剩余 / 设备绑定（掩码）。
 *
 * <p>面板打开时拉一次 {@link UserApi#me}，成功后按本地 {@link UserStore} 重新展示。
 *
 * <p>『退出登录』点击事件：
 * <ul>
 *   <li>显示自定义【退出登录确认】浮层，【账户信息】浮层保持打开</li>
 *   <li>用户点确认 → {@link UserApi#logout} → 关闭两个浮层 → 调 {@code onChanged}</li>
 *   <li>用户点「取消」→ 关闭退出登录浮层，但保留【账户信息】浮层打开</li>
 * </ul>
 */
public class AccountDialog {

    public interface OnChanged {
        /** 退出/状态改变后回调。 */
        void onChanged();
    }

    /**
     * Does nothing when the activity is null or finishing, so no dialog is attached to a closing
     * window.
     */
    public static void show(Activity act, OnChanged cb) {
        if (act == null || act.isFinishing()) return;
        View v = LayoutInflater.from(act).inflate(R.layout.dialog_account, null);
        AlertDialog dlg = new AlertDialog.Builder(act)
            .setView(v)
            .create();
        Window w = dlg.getWindow();
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        if (w != null) w.setBackgroundDrawable(new ColorDrawable(0));
        dlg.show();
        // The width is set after show(); on a 1080-pixel-wide screen, 1080 × 0.82 = 885.6 is
        // truncated to 885 px.
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.82f);
            w.setAttributes(lp);
        }

        TextView name   = v.findViewById(R.id.ac_name);
        TextView level  = v.findViewById(R.id.ac_level);
        TextView quota  = v.findViewById(R.id.ac_quota);
        TextView device = v.findViewById(R.id.ac_device);

        // 先用本地缓存填一次
        name.setText(UserStore.username(act));
        level.setText(UserStore.levelLabel(act));
        renderQuota(quota, act);
        device.setText(maskDevice(UserStore.deviceId(act)));

        // 异步刷新 /me，成功后按本地数据重新渲染
        UserApi.me(act, (ok, user, remaining, m) -> {
            if (!ok) return;
            name.setText(UserStore.username(act));
            level.setText(UserStore.levelLabel(act));
            renderQuota(quota, act);
        });

        v.findViewById(R.id.ac_close).setOnClickListener(x -> dlg.dismiss());

        v.findViewById(R.id.ac_logout).setOnClickListener(x ->
            showLogoutConfirm(act, dlg, cb));

        View secV;
        secV = v.findViewById(R.id.ac_security);
        // The layout may not contain the security entry, so the listener is only attached when the
        // view is found.
        if (secV != null) {
            secV.setOnClickListener(x -> SecurityDialog.show(act));
        }
    }

    static void renderQuota(TextView quota, Activity act) {
        if (quota == null) return;
        // A placeholder is shown until the quota has synced. After that, a negative count means
        // unlimited, and 3 renders as "今日下载剩余：3 首".
        if (!UserStore.hasQuotaSynced(act)) {
            quota.setText("今日下载剩余：同步中…");
            return;
        }
        int remain = UserStore.downloadRemaining(act);
        if (remain < 0) {
            quota.setText("下载：不限");
        } else {
            quota.setText("今日下载剩余：" + remain + " 首");
        }
    }

    /**
     * 自定义退出登录确认浮层。
     *
     * <p>本浮层自身不隐藏【账户信息】——只有用户点确认且 logout 回调后，才关掉【账户信息】，同时退出确认浮层本身也关闭。
     */
    static void showLogoutConfirm(Activity act, AlertDialog accountDlg, OnChanged cb) {
        View v = LayoutInflater.from(act).inflate(R.layout.dialog_logout_confirm, null);
        AlertDialog dlg = new AlertDialog.Builder(act)
            .setView(v)
            .create();
        Window w = dlg.getWindow();
        if (w != null) w.setBackgroundDrawable(new ColorDrawable(0));
        dlg.show();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.8f);
            w.setAttributes(lp);
        }

        View confirm = v.findViewById(R.id.lc_confirm);
        TextView confirmText = v.findViewById(R.id.lc_confirm_text);
        ProgressBar spinner = v.findViewById(R.id.lc_spinner);

        v.findViewById(R.id.lc_cancel).setOnClickListener(x -> dlg.dismiss());

        confirm.setOnClickListener(x -> {
            // 进入请求态
            confirm.setEnabled(false);
            confirmText.setText("退出中…");
            spinner.setVisibility(View.VISIBLE);
            // The ok flag is ignored, so a failed request still closes both dialogs, reports
            // logout and notifies the callback. The account dialog is checked first in case it is
            // null or already closed.
            UserApi.logout(act, (ok, data, m) -> {
                // 不论 ok 与否，都关闭浮层并通知回调
                dlg.dismiss();
                if (accountDlg != null && accountDlg.isShowing()) accountDlg.dismiss();
                Toast.makeText(act, "已退出登录", Toast.LENGTH_SHORT).show();
                if (cb != null) cb.onChanged();
            });
        });
    }

    static String maskDevice(String d) {
        if (d == null || d.length() == 0) return "—";
        // An id longer than 10 characters keeps its first and last four, so "ABCDEFGHIJKL" becomes
        // "ABCD****IJKL". Ids of 1–10 characters are shown whole.
        if (d.length() > 10) return d.substring(0, 4) + "****" + d.substring(d.length() - 4);
        return d;
    }
}
