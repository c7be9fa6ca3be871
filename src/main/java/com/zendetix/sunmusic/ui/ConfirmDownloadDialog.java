/*
 * Shows a confirmation dialog before a download, with the song title, file size and today's
 * download quota, and runs the download callback only when the OK button is tapped. Every `show`
 * overload funnels into the seven-argument version, which inflates the layout, fills each text
 * view, builds and shows the `AlertDialog`, and then attaches the click listeners. The static
 * `curSizeTv` lets `updateSize` rewrite the size line later while a dialog is open. The dismiss
 * listener clears that reference and runs the one-shot `onClosed` callback, so `onClosed` must be
 * set before the dialog closes.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;

import java.util.Locale;

/**
 * 下载前确认弹层：显示歌曲名/文件大小/今日下载配额提示，确认后才执行下载回调。
 * 文件大小可通过 {@link #updateSize(long)} 异步回填。
 */
public class ConfirmDownloadDialog {

    /** onDismiss 时执行一次，执行前清空 */
    public static volatile Runnable onClosed = null;

    /** 当前活动 dialog 内的 sizeTv 引用（供 updateSize 在异步回调里更新） */
    static volatile android.widget.TextView curSizeTv = null;

    /**
     * Package-private and empty; callers use only the static methods.
     */
    ConfirmDownloadDialog() {
    }

    /** 弹出确认对话框。
     * @param sizeBytes 文件字节数（无/未知传 -1，显示"文件大小：未知"；-2 显示"获取中…"） */
    public static void show(final Activity act, final String songTitle,
                            final boolean alreadyDownloaded, final int quotaRemaining,
                            final long sizeBytes,
                            final Runnable onConfirm, final Runnable onUpgrade) {
        // Returns without touching any static state, so an earlier dialog's size view stays the
        // `updateSize` target.
        if (act == null || act.isFinishing()) return;
        View v = View.inflate(act, R.layout.dialog_download, null);
        String title = (songTitle == null || songTitle.length() == 0) ? "未知歌曲" : songTitle;
        TextView msg = (TextView) v.findViewById(R.id.dlg_msg);
        if (msg != null) msg.setText("将《" + title + "》保存到 Download/SunTune");

        // 填入文件大小（可能先显示"获取中…"，之后由 updateSize 回填）
        TextView sizeTv = (TextView) v.findViewById(R.id.dlg_size);
        // Assigned even when the view is null, so a newer dialog always replaces the previous
        // target.
        curSizeTv = sizeTv;
        if (sizeTv != null) sizeTv.setText(sizeText(sizeBytes));

        // 限制提示：不限 / 用完（可点开通会员）/ 剩余数量
        TextView quota = (TextView) v.findViewById(R.id.dlg_quota);
        if (quota != null) {
            // A negative quota means unlimited, zero means used up, and a positive value is shown
            // as a count.
            if (quotaRemaining < 0) {
                quota.setText("今日下载：不限");
            } else if (quotaRemaining == 0) {
                quota.setText("今日下载剩余：0 首（可继续下载；点此开通会员）");
            } else {
                quota.setText("今日下载剩余：" + quotaRemaining + " 首");
            }
        }

        final TextView hint = (TextView) v.findViewById(R.id.dlg_hint);
        final TextView ok = (TextView) v.findViewById(R.id.dlg_ok);
        // 已下载过：显示提示语，并把按钮改为"覆盖下载"
        if (alreadyDownloaded) {
            if (hint != null) hint.setVisibility(View.VISIBLE);
            if (ok != null) ok.setText("覆盖下载");
        } else {
            if (hint != null) hint.setVisibility(View.GONE);
            if (ok != null) ok.setText("下载");
        }

        final AlertDialog dlg = new AlertDialog.Builder(act).setView(v).create();
        android.view.Window w = dlg.getWindow();
        if (w != null) {
            // A transparent window background lets the layout's own background show; the width is
            // 80% of the screen, e.g. 1080 px gives 864 px.
            w.setBackgroundDrawable(new ColorDrawable(0));
            int widthPx = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.8f);
            w.setLayout(widthPx, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 关闭时清掉 curSizeTv 引用，避免后续 updateSize 写到已消失的视图
        dlg.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            public void onDismiss(android.content.DialogInterface d) {
                // An identity check, so dismissing an older dialog does not clear the reference
                // that a newer dialog has taken over.
                if (curSizeTv == sizeTv) curSizeTv = null;
                // 执行一次性的关闭回调（点下载/取消/点外部都走这里）
                Runnable cb = onClosed;
                // The field is cleared before `run`, so the callback fires only once even if it
                // opens another dialog and sets `onClosed` again.
                if (cb != null) { onClosed = null; cb.run(); }
            }
        });
        dlg.show();

        // 配额用完：按钮改"继续下载"，留在弹层里给提示；点限制文字区可触发升级回调。
        boolean quotaExhausted = (quotaRemaining == 0);
        // Runs after `show` and overrides the "下载"/"覆盖下载" text chosen above; the button stays
        // enabled, so the download can still proceed.
        if (quotaExhausted && ok != null) {
            ok.setText("继续下载");
            ok.setEnabled(true);
            ok.setAlpha(1f);
        }
        // The quota text becomes clickable only when the quota is exactly zero and an upgrade
        // callback exists.
        if (quotaExhausted && onUpgrade != null && quota != null) {
            quota.setOnClickListener(new UpgradeClickListener(dlg, onUpgrade));
        }

        v.findViewById(R.id.dlg_cancel).setOnClickListener(new CancelClickListener(dlg));
        v.findViewById(R.id.dlg_ok).setOnClickListener(new ConfirmClickListener(dlg, onConfirm));
    }

    /** 异步回填文件大小字节数（有 dialog 显示中时才生效）。 */
    public static void updateSize(long sizeBytes) {
        // A local copy keeps the null check and the write on the same reference even if the field
        // is cleared in between.
        final android.widget.TextView tv = curSizeTv;
        if (tv == null) return;
        // Any exception from `setText` is logged at debug level and dropped.
        try {
            tv.setText(sizeText(sizeBytes));
        } catch (Exception e) {
            Logx.d("ConfirmDownloadDialog", "update size text ignored: " + e.getClass().getSimpleName());
        }
    }

    static String sizeText(long sizeBytes) {
        if (sizeBytes > 0) {
            // Uses binary megabytes: 1572864 bytes gives "1.50MB"; `Locale.US` keeps a dot as the
            // decimal separator.
            double mb = sizeBytes / (1024.0 * 1024.0);
            return "文件大小：" + String.format(Locale.US, "%.2fMB", mb);
        }
        // Zero, -1 and any negative value other than -2 all show as unknown.
        if (sizeBytes == -2) return "文件大小：获取中…";
        return "文件大小：未知";
    }

    /** 不传文件大小（显示"未知"）。 */
    public static void show(Activity act, String songTitle,
                            boolean alreadyDownloaded, int quotaRemaining,
                            Runnable onConfirm, Runnable onUpgrade) {
        // A size of -1 shows "unknown".
        show(act, songTitle, alreadyDownloaded, quotaRemaining, -1, onConfirm, onUpgrade);
    }

    /** 不传文件大小，onUpgrade 传 null */
    public static void show(Activity act, String songTitle,
                            boolean alreadyDownloaded, int quotaRemaining,
                            Runnable onConfirm) {
        show(act, songTitle, alreadyDownloaded, quotaRemaining, -1L, onConfirm, null);
    }

    /** 配额不限，文件大小固定"未知" */
    public static void show(Activity act, String songTitle, boolean alreadyDownloaded, Runnable onConfirm) {
        // A quota of -1 shows "unlimited", so no upgrade link is ever wired.
        show(act, songTitle, alreadyDownloaded, -1, -1L, onConfirm, null);
    }

    /** 点配额提示：关闭弹层并触发升级回调 */
    static class UpgradeClickListener implements View.OnClickListener {
        final AlertDialog dlg;
        final Runnable onUpgrade;

        UpgradeClickListener(AlertDialog dlg, Runnable onUpgrade) {
            this.dlg = dlg;
            this.onUpgrade = onUpgrade;
        }

        @Override
        public void onClick(View x) {
            // `onUpgrade` is not null-checked because this listener is only built when it is
            // non-null.
            dlg.dismiss();
            onUpgrade.run();
        }
    }

    /** 取消：仅关闭弹层 */
    static class CancelClickListener implements View.OnClickListener {
        final AlertDialog dlg;

        CancelClickListener(AlertDialog dlg) {
            this.dlg = dlg;
        }

        @Override
        public void onClick(View x) {
            dlg.dismiss();
        }
    }

    /** 确认：关闭弹层并执行下载回调 */
    static class ConfirmClickListener implements View.OnClickListener {
        final AlertDialog dlg;
        final Runnable onConfirm;

        ConfirmClickListener(AlertDialog dlg, Runnable onConfirm) {
            this.dlg = dlg;
            this.onConfirm = onConfirm;
        }

        @Override
        public void onClick(View x) {
            dlg.dismiss();
            // A null `onConfirm` just closes the dialog.
            if (onConfirm != null) onConfirm.run();
        }
    }
}
