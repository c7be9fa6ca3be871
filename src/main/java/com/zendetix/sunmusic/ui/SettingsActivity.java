/*
 * Shows the app's settings screen and persists its choices to the shared preferences file named by
 * PREFS: a dark-mode switch and a collapsible radio group for the default playback quality.
 * onCreate first loads stored values into the widgets, clamps a stored quality that sits above the
 * member ceiling, and then locks, highlights and summarizes the options. Only after that does it
 * attach change listeners, which write back to the same preferences. The static helpers let other
 * code reach the session and effective quality logic in PlayPrefs through this class.
 */
package com.zendetix.sunmusic.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.zendetix.sunmusic.R;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Keys and defaults are public so other code reads the same preference file and entries this
     * screen writes.
     */
    public static final String PREFS = "suntune_prefs";
    public static final String KEY_QUALITY = "play_quality";
    public static final String KEY_QUALITY_FOLLOW = "play_quality_follow";
    public static final String KEY_DARK = "dark_mode";
    public static final String DEFAULT_QUALITY = "320";
    public static final boolean DEFAULT_DARK = true;

    /**
     * These static methods only delegate to PlayPrefs and add no logic of their own.
     */
    public static void setSessionQuality(String q) {
        com.zendetix.sunmusic.data.PlayPrefs.setSessionQuality(q);
    }
    public static void clearSessionQuality() {
        com.zendetix.sunmusic.data.PlayPrefs.clearSessionQuality();
    }
    public static String getSessionQuality() {
        return com.zendetix.sunmusic.data.PlayPrefs.getSessionQuality();
    }
    public static boolean isFollowMode(android.content.Context c) {
        return com.zendetix.sunmusic.data.PlayPrefs.isFollowMode(c);
    }
    public static String effectiveQuality(android.content.Context c) {
        return com.zendetix.sunmusic.data.PlayPrefs.effectiveQuality(c);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_settings);
        setTitle("设置");

        SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);

        // —— 暗黑模式 ——
        SwitchCompat sw = findViewById(R.id.switch_dark);
        // With no stored value the switch starts on, because DEFAULT_DARK is true.
        sw.setChecked(sp.getBoolean(KEY_DARK, DEFAULT_DARK));
        sw.setOnCheckedChangeListener((btn, checked) -> {
            sp.edit().putBoolean(KEY_DARK, checked).apply();
            // The night mode set here applies app-wide, but existing screens only show it once
            // they are recreated, which the next lines do.
            AppCompatDelegate.setDefaultNightMode(
                    checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            // 有应用实例时重建全部页面，否则只重建当前页
            SunTuneApp app = SunTuneApp.get();
            if (app != null) app.recreateAll();
            else recreate();
        });

        // —— 默认音质：点击折叠头展开音质选项 ——
        RadioGroup rg = findViewById(R.id.rg_quality);
        TextView tvQualitySummary = findViewById(R.id.tv_quality_summary);
        android.widget.ImageView qualityArrow = findViewById(R.id.tv_quality_arrow);
        LinearLayout qualityHeaderEl = findViewById(R.id.quality_header);
        // 为每个音质选项写入显示名称
        applyQualityTexts(rg);
        // An absent follow key counts as follow mode, so a fresh install shows "follow player"
        // selected.
        boolean follow = sp.getBoolean(KEY_QUALITY_FOLLOW, true);
        if (follow) {
            rg.check(R.id.rb_follow);
        } else {
            String q = sp.getString(KEY_QUALITY, DEFAULT_QUALITY);
            // 若存储的音质高于当前会员上限，自动降到上限
            int capIdx = com.zendetix.sunmusic.data.QualityHelper.indexOf(
                    com.zendetix.sunmusic.data.UserStore.qualityCeiling(this));
            // Lower indexes outrank higher ones, so a stored index below the ceiling's index is
            // too high; if either index is -1 (unknown), nothing is clamped.
            if (capIdx >= 0 && com.zendetix.sunmusic.data.QualityHelper.indexOf(q) >= 0
                    && com.zendetix.sunmusic.data.QualityHelper.indexOf(q) < capIdx) {
                // Example: ceiling index 3 and stored index 1 gives q = ORDER[3], which is saved
                // so later reads see the clamped value.
                q = com.zendetix.sunmusic.data.QualityHelper.ORDER[capIdx];
                sp.edit().putString(KEY_QUALITY, q).apply();
            }
            checkByQuality(rg, q);
        }
        // 锁定会员上限之上的选项（置灰 + VIP 角标），并刷新选中高亮
        applyQualityLocks(rg);
        refreshOptionHighlight(rg);
        // Rereads KEY_QUALITY so the summary reflects any clamp just applied, since apply()
        // updates the in-memory preferences at once.
        updateSummary(tvQualitySummary, follow, sp.getString(KEY_QUALITY, DEFAULT_QUALITY));

        // 单击音质头展开/收起选项 + 箭头旋转
        if (qualityHeaderEl != null) {
            qualityHeaderEl.setOnClickListener(v -> {
                // Visibility decides the direction, so each header tap alternates between
                // expanding and collapsing.
                boolean show = rg.getVisibility() != View.VISIBLE;
                rg.setVisibility(show ? View.VISIBLE : View.GONE);
                if (qualityArrow != null) {
                    qualityArrow.animate().rotation(show ? 180f : 0f).setDuration(160).start();
                }
            });
        }

        // The listener is attached after the initial rg.check calls, so loading the screen does
        // not write preferences or clear the session quality.
        rg.setOnCheckedChangeListener((g, checkedId) -> {
            if (checkedId == R.id.rb_follow) {
                // Follow mode leaves KEY_QUALITY untouched, so the last fixed choice survives a
                // switch back to follow.
                sp.edit().putBoolean(KEY_QUALITY_FOLLOW, true).apply();
                // Any session-only quality is dropped on every change, so the new selection is not
                // overridden.
                clearSessionQuality();
                updateSummary(tvQualitySummary, true,
                        sp.getString(KEY_QUALITY, DEFAULT_QUALITY));
            } else {
                String q = qualityOf(checkedId);
                sp.edit().putBoolean(KEY_QUALITY_FOLLOW, false)
                        .putString(KEY_QUALITY, q).apply();
                clearSessionQuality();
                updateSummary(tvQualitySummary, false, q);
            }
            // 选择了新音质 → 自动收起选项 + 箭头复位
            rg.setVisibility(View.GONE);
            if (qualityArrow != null) {
                qualityArrow.animate().rotation(0f).setDuration(160).start();
            }
            refreshOptionHighlight(rg);
        });
    }

    /** 选中态切换高亮：选中项用 on 背景白字，其余用 off 背景与主文字色 */
    final void refreshOptionHighlight(RadioGroup rg) {
        // Buttons not found in the group are skipped, so a layout missing some options still
        // works.
        int[] ids = {R.id.rb_follow, R.id.rb_master, R.id.rb_atmos, R.id.rb_atmos51,
                R.id.rb_flac, R.id.rb_320, R.id.rb_128};
        for (int id : ids) {
            RadioButton rb = rg.findViewById(id);
            if (rb == null) continue;
            boolean c = rb.isChecked();
            rb.setBackgroundResource(c ? R.drawable.bg_quality_option_on : R.drawable.bg_quality_option_off);
            // The checked option gets opaque white text; the others use the theme's primary text
            // color.
            rb.setTextColor(c ? 0xFFFFFFFF : getColorCompat());
        }
    }

    final int getColorCompat() {
        return androidx.core.content.ContextCompat.getColor(this, R.color.text_primary);
    }

    final void updateSummary(TextView tv, boolean follow, String qRaw) {
        // A null view makes this a no-op.
        if (tv == null) return;
        String text;
        if (follow) {
            text = "跟随播放器（未单独设置）";
        } else {
            text = "默认：" + com.zendetix.sunmusic.data.QualityHelper.label(qRaw);
        }
        tv.setText(text);
    }

    /**
     * Any id not listed, including rb_320, maps to "320", so a fixed selection always yields a
     * quality key.
     */
    final String qualityOf(int checkedId) {
        if (checkedId == R.id.rb_master) return "master";
        if (checkedId == R.id.rb_atmos) return "atmos_2";
        if (checkedId == R.id.rb_atmos51) return "atmos_51";
        if (checkedId == R.id.rb_flac) return "flac";
        if (checkedId == R.id.rb_128) return "128";
        return "320"; // rb_320 or default
    }

    /**
     * Both "atmos_2" and plain "atmos" select the same button; null or unknown keys fall back to
     * rb_320.
     */
    final void checkByQuality(RadioGroup rg, String q) {
        if ("master".equals(q)) rg.check(R.id.rb_master);
        else if ("atmos_2".equals(q) || "atmos".equals(q)) rg.check(R.id.rb_atmos);
        else if ("atmos_51".equals(q)) rg.check(R.id.rb_atmos51);
        else if ("flac".equals(q)) rg.check(R.id.rb_flac);
        else if ("128".equals(q)) rg.check(R.id.rb_128);
        else rg.check(R.id.rb_320);
    }

    /** 给每个音质选项写入显示名称 */
    final void applyQualityTexts(RadioGroup rg) {
        // rb_follow is not set here, so its text comes from the layout.
        setRadioText(rg, R.id.rb_master, "master");
        setRadioText(rg, R.id.rb_atmos, "atmos_2");
        setRadioText(rg, R.id.rb_atmos51, "atmos_51");
        setRadioText(rg, R.id.rb_flac, "flac");
        setRadioText(rg, R.id.rb_320, "320");
        setRadioText(rg, R.id.rb_128, "128");
    }

    final void setRadioText(RadioGroup rg, int id, String key) {
        RadioButton rb = rg.findViewById(id);
        if (rb != null) rb.setText(com.zendetix.sunmusic.data.QualityHelper.label(key));
    }

    /**
     * 按会员上限锁定更高档音质：置灰 + VIP 角标。
     * rb_320 / rb_128 不在锁定范围内。
     */
    final void applyQualityLocks(RadioGroup rg) {
        int capIdx = com.zendetix.sunmusic.data.QualityHelper.indexOf(
                com.zendetix.sunmusic.data.UserStore.qualityCeiling(this));
        // A ceiling that QualityHelper cannot index leaves every option enabled.
        if (capIdx < 0) return;
        int[] rbIds = {R.id.rb_master, R.id.rb_atmos, R.id.rb_atmos51, R.id.rb_flac};
        String[] lockKeys = {"master", "atmos_2", "atmos_51", "flac"};
        for (int i = 0; i < rbIds.length; i++) {
            // Positions before capIdx are locked; for example, with capIdx 2 the master and
            // atmos_2 buttons (i = 0, 1) are disabled while atmos_51 and flac stay selectable.
            if (i >= capIdx) continue; // 当前档及以下已在会员额度内，保持可选
            RadioButton rb = rg.findViewById(rbIds[i]);
            if (rb == null) continue;
            rb.setEnabled(false);
            rb.setAlpha(0.45f);
            rb.setText(com.zendetix.sunmusic.data.QualityHelper.label(lockKeys[i]) + "  🔒VIP");
        }
    }
}
