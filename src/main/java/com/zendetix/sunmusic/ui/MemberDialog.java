/*
 * Builds and shows a membership dialog from a layout, sized to 86% of the screen width. It
 * highlights the tier card that matches the stored login state, role and VIP flag, and fills a
 * quota line. `show` drives everything. `renderQuota` reads only from UserStore, so after a
 * successful `UserApi.me` refresh it is simply called again rather than using the callback's
 * arguments. Two small listener classes keep the dialog reference so the card-key entry and the
 * close button can dismiss it.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;

import org.json.JSONObject;

/**
 * 会员弹窗 —— 展示三档权益（普通/会员/管理员）、当前用户档位高亮、
 * 当日下载剩余额度，并提供卡密兑换入口。
 */
public class MemberDialog {

    public static void show(Activity act) {
        // Returns early when there is no activity or it is finishing, because a dialog needs a
        // live activity window to attach to.
        if (act == null || act.isFinishing()) return;

        View v = LayoutInflater.from(act).inflate(R.layout.dialog_member, null);
        AlertDialog dlg = new AlertDialog.Builder(act).setView(v).create();
        Window w = dlg.getWindow();
        if (w != null) w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            // Width is applied after `show()` through the window attributes; for example, a
            // 1080-pixel-wide screen gives 1080 × 0.86 = 928.8, which the int cast truncates to
            // 928.
            lp.width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.86f);
            w.setAttributes(lp);
        }

        // 档位高亮
        View normalCard = v.findViewById(R.id.mb_normal);
        View vipCard = v.findViewById(R.id.mb_vip);
        View adminCard = v.findViewById(R.id.mb_admin);
        View normalTag = v.findViewById(R.id.mb_normal_tag);
        View vipTag = v.findViewById(R.id.mb_vip_tag);
        View adminTag = v.findViewById(R.id.mb_admin_tag);
        // Every card and tag is reset to the unselected look first, so at most one tier ends up
        // highlighted, and none when the user is logged out.
        normalCard.setBackgroundResource(R.drawable.bg_tier_card);
        vipCard.setBackgroundResource(R.drawable.bg_tier_card);
        adminCard.setBackgroundResource(R.drawable.bg_tier_card);
        normalTag.setVisibility(View.GONE);
        vipTag.setVisibility(View.GONE);
        adminTag.setVisibility(View.GONE);

        boolean isAdmin = UserStore.isLoggedIn(act) && "admin".equals(UserStore.role(act));
        // The admin card is shown only to logged-in admins, so other users see just the normal and
        // VIP tiers.
        adminCard.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

        if (UserStore.isLoggedIn(act)) {
            // The admin role is checked before the VIP flag, so an admin who is also VIP gets the
            // admin highlight.
            if ("admin".equals(UserStore.role(act))) {
                adminCard.setBackgroundResource(R.drawable.bg_tier_selected);
                adminTag.setVisibility(View.VISIBLE);
            } else if (UserStore.isVip(act)) {
                vipCard.setBackgroundResource(R.drawable.bg_tier_selected);
                vipTag.setVisibility(View.VISIBLE);
            } else {
                normalCard.setBackgroundResource(R.drawable.bg_tier_selected);
                normalTag.setVisibility(View.VISIBLE);
            }
        }

        // 配额
        TextView quota = v.findViewById(R.id.mb_quota);
        // The quota is drawn at once from stored state and redrawn only when the profile call
        // reports success; on failure the first text stays.
        renderQuota(quota, act);
        if (UserStore.isLoggedIn(act)) {
            UserApi.me(act, new UserApi.MeCb() {
                @Override public void onResult(boolean ok, JSONObject u, int remaining, String m) {
                    if (ok) renderQuota(quota, act);
                }
            });
        }

        // 卡密兑换入口
        View mbCardKey = v.findViewById(R.id.mb_cardkey);
        if (mbCardKey != null) {
            mbCardKey.setOnClickListener(new CardKeyClickListener(dlg, act));
        }

        // 关闭按钮
        v.findViewById(R.id.mb_close).setOnClickListener(new DismissClickListener(dlg));
    }

    static void renderQuota(TextView quota, Activity act) {
        if (quota == null) return;
        if (!UserStore.isLoggedIn(act)) {
            quota.setText("登录后可查看下载额度与会员状态");
            return;
        }
        if ("admin".equals(UserStore.role(act))) {
            quota.setText("播放不限次 · 下载不限次");
            return;
        }
        if (UserStore.isVip(act)) {
            long exp = UserStore.vipExpiresAt(act);
            // A zero or negative expiry gets the permanent suffix; otherwise the value is treated
            // as seconds and multiplied by 1000 for `Date`.
            String expStr = (exp <= 0) ? " · 永久有效"
                    : " · 有效期至 " + new java.text.SimpleDateFormat("yyyy-MM-dd",
                            java.util.Locale.US).format(new java.util.Date(exp * 1000));
            int remain = UserStore.downloadRemaining(act);
            // A negative remaining count is shown as unlimited downloads rather than as a number.
            String dl = (remain < 0) ? "下载不限次" : "今日下载剩余 " + remain + " 首";
            quota.setText("播放不限次 · " + dl + expStr);
        } else if (UserStore.isVipExpired(act)) {
            long exp = UserStore.vipExpiresAt(act);
            // With no expiry timestamp the date is left empty, and the sentence still reads as
            // expired.
            String expStr = (exp <= 0) ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd",
                    java.util.Locale.US).format(new java.util.Date(exp * 1000));
            quota.setText("会员已于 " + expStr + " 到期 · 播放不限次 · 下载 3 首/天 · 音质至 320");
        } else {
            // Plain users use the same negative-means-unlimited rule as VIPs, and also get the 320
            // quality cap suffix.
            int remain = UserStore.downloadRemaining(act);
            String dl = (remain < 0) ? "下载不限次" : "今日下载剩余 " + remain + " 首";
            quota.setText("播放不限次 · " + dl + " · 音质至 320");
        }
    }

    /** 卡密点击 → 打开卡密弹窗，关闭当前会员弹窗 */
    static class CardKeyClickListener implements View.OnClickListener {
        final AlertDialog dlg;
        final Activity act;
        CardKeyClickListener(AlertDialog d, Activity a) { this.dlg = d; this.act = a; }
        @Override public void onClick(View x) {
            // The membership dialog is dismissed before the card-key dialog opens, so the two are
            // never stacked.
            dlg.dismiss();
            CardKeyDialog.show(act);
        }
    }

    /** 关闭按钮 → 关闭弹窗 */
    static class DismissClickListener implements View.OnClickListener {
        final AlertDialog dlg;
        DismissClickListener(AlertDialog d) { this.dlg = d; }
        @Override public void onClick(View x) { dlg.dismiss(); }
    }
}
