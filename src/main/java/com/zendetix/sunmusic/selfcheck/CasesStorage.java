/*
 * Defines the storage self-check cases and a register method that appends one instance of each to
 * a caller's list. Each case reads the app Context from AppCtx and checks a storage rule through
 * Assert. Downloads.delete must refuse an existing file outside its root, null and a missing path.
 * The update directory and the music directory must each have an absolute path different from the
 * diag directory's. Each constructor passes its name to the Case constructor.
 */
package com.zendetix.sunmusic.selfcheck;

import android.content.Context;

import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.data.Downloads;

import java.io.File;
import java.util.List;

/**
 * 存储模块自检用例。
 */
public final class CasesStorage {

    /**
     * There is no public constructor; callers use the static register method and the nested case
     * classes.
     */
    CasesStorage() {
    }

    /**
     * Appends without clearing, so entries already in out are kept, and a second call adds
     * duplicate cases.
     */
    public static void register(List<Case> out) {
        out.add(new StorageDeleteProbeCase("Storage：delete 必须拒绝「存在但不在下载根目录」的文件"));
        out.add(new StorageMusicDiagDirCase("Storage：music 与 diag 必须是不同目录"));
        out.add(new StorageUpdateDiagDirCase("Storage：update 与 diag 必须是不同目录"));
    }

    static class StorageDeleteProbeCase extends Case {
        StorageDeleteProbeCase(String name) {
            super(name);
        }

        @Override
        public void run() throws Exception {
            Context ctx = AppCtx.get();
            File probe = new File(ctx.getCacheDir(), "suntune_delete_probe.mp3");
            // createNewFile returns false when a probe is left from an earlier run, so exists() is
            // the fallback that lets the check continue.
            Assert.isTrue(probe.createNewFile() || probe.exists(), "探针文件应可在 cacheDir 创建");

            try {
                Assert.isFalse(Downloads.delete(ctx, probe),
                        "根目录外【已存在】文件不得被删除");
                Assert.isTrue(probe.exists(), "拒绝删除后文件必须仍然存在");
            } finally {
                //noinspection ResultOfMethodCallIgnored
                probe.delete();
            }

            Assert.isFalse(Downloads.delete(ctx, null), "null 不得被删除");
            Assert.isFalse(Downloads.delete(ctx, new File("/sdcard/nonexistent_probe.mp3")),
                    "不存在的路径不得被删除");
        }
    }

    static class StorageMusicDiagDirCase extends Case {
        StorageMusicDiagDirCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            Context ctx = AppCtx.get();
            File music = AppDirs.music(ctx);
            File diag = AppDirs.diag(ctx);
            Assert.notNull(music, "music 目录不可为 null");
            Assert.notNull(diag, "diag 目录不可为 null");
            Assert.isFalse(music.getAbsolutePath().equals(diag.getAbsolutePath()),
                    "诊断目录不得与用户音乐目录重合");
        }
    }

    static class StorageUpdateDiagDirCase extends Case {
        StorageUpdateDiagDirCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            Context ctx = AppCtx.get();
            File update = AppDirs.update(ctx);
            File diag = AppDirs.diag(ctx);
            Assert.notNull(update, "update 目录不可为 null");
            Assert.isFalse(update.getAbsolutePath().equals(diag.getAbsolutePath()),
                    "更新包目录不得与诊断目录重合");
        }
    }
}
