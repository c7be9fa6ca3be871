/*
 * Registers five self-check cases for in-app updates and defines each one as a Case subclass whose
 * run() feeds fixed inputs to a static helper (UpdateInstaller or FileProvider) and checks the
 * results through Assert. Only the FileProvider case touches storage: it writes a probe file into
 * the update directory, asks for a URI for it, then deletes it. The other four are pure-logic
 * truth tables that send no network requests.
 */
package com.zendetix.sunmusic.selfcheck;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.ui.UpdateInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 自检模块｜Update（应用内更新）专项用例。
 *
 * 覆盖纯逻辑判定（不发真实更新请求）：
 *  - FileProvider 为更新包目录下的文件生成 content URI
 *  - downloadUrl 归一（绝对/站内绝对/裸相对）
 *  - fileHash 比对（sha256: 前缀/大小写/null 容错）
 *  - 签名集比对（防写反/恒放行/轮换不兼容 三大真值）
 *  - APK 魔数判定（拦下网页/错误页被当安装包）
 */
public final class CasesUpdate {

    /**
     * Every member is static, and this constructor is package-private, so code outside the package
     * cannot create instances.
     */
    CasesUpdate() {}

    /** 注册 Update 全部用例。 */
    public static void register(List<Case> out) {
        // out must be non-null; each call appends five new cases in this fixed order, so calling
        // register twice adds duplicates.
        out.add(new FileProviderUriCase(
                "Update：FileProvider 必须能为更新包目录下的文件生成 content URI"));
        out.add(new DownloadUrlNormalizeCase(
                "Update：downloadUrl 归一（绝对/站内/裸相对）"));
        out.add(new FileHashCompareCase(
                "Update：fileHash 比对（sha256: 前缀 / 大小写）"));
        out.add(new SignerSetCompareCase(
                "Update：签名集比对真值表（防写反 / 空放行 / 轮换不兼容）"));
        out.add(new ApkHeaderCase(
                "Update：APK 魔数判定真值表（拦下网页/错误页）"));
    }

    /** FileProvider 必须能为 update/ 下的真实文件生成 content:// URI（而非 file://） */
    static class FileProviderUriCase extends Case {
        FileProviderUriCase(String n) { super(n); }
        @Override
        public void run() throws Exception {
            // The null check stops the case before AppDirs or FileProvider receive a null context.
            final Context c = AppCtx.get();
            Assert.notNull(c, "AppCtx 未就绪，无法验证 FileProvider");
            File dir = AppDirs.update(c);
            Assert.notNull(dir, "更新包目录不可用（AppDirs.update 返回 null）");
            // 写一个临时探针文件，验证 getUriForFile 能映射到更新包目录
            File probe = new File(dir, "selfcheck_probe.apk");
            // The stream is declared outside the try so the finally block can close it even if
            // write throws; the null check covers a constructor that failed to open the file.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(probe);
                // APK/ZIP 头（PK\x03\x04）
                fos.write(new byte[]{'P','K',0x03,0x04});
                // The file is closed before getUriForFile runs; the probe is only a valid header,
                // not a full archive, because only path mapping is under test.
                fos.flush();
            } finally {
                if (fos != null) fos.close();
            }
            // This second try/finally deletes the probe whether the assertions pass or throw.
            try {
                // FileProvider throws IllegalArgumentException when the file lies outside every
                // configured path, so a misconfigured update directory fails here rather than
                // returning null.
                Uri uri = FileProvider.getUriForFile(c, "com.zendetix.sunmusic.fileprovider", probe);
                Assert.notNull(uri, "getUriForFile 返回 null（安装器将无法启动）");
                Assert.equals("content", uri.getScheme(),
                    "URI scheme 必须是 content（file:// 在 targetSdk 26 会抛 FileUriExposedException）");
                Assert.equals("com.zendetix.sunmusic.fileprovider", uri.getAuthority(),
                    "authority 与 AndroidManifest 的 provider 声明不一致");
            } finally {
                // The return value is ignored; a leftover probe is harmless because
                // FileOutputStream truncates it on the next run.
                probe.delete();
            }
        }
    }

    /** 验证 downloadUrl 归一：绝对 URL 原样返回（不得二次拼接）、站内绝对/裸相对补 BASE、null/空串原样返回 */
    static class DownloadUrlNormalizeCase extends Case {
        DownloadUrlNormalizeCase(String n) { super(n); }
        @Override
        public void run() {
            // 归一规则（经 UpdateInstaller.normalizeUrl）：
            //  1) http(s):// 绝对 → 原样（不得二次拼接）
            //  2) /abs 站内绝对路径 → 补 BASE 前缀
            //  3) relative 裸相对路径 → 补 BASE + / 前缀
            //  4) null/"" → 原样返回，不得拼成 BASE+null 或 BASE+""
            Assert.equals("https://updates.example/a/b.apk",
                    UpdateInstaller.normalizeUrl("https://updates.example/a/b.apk"),
                    "绝对 URL 必须原样返回（不得二次拼接）");
            // The expected value comes from Api.url rather than a literal, so the case keeps
            // working whatever base Api uses.
            Assert.equals(Api.url("/release/a.apk"),
                    UpdateInstaller.normalizeUrl("/release/a.apk"),
                    "站内绝对路径必须补 BASE 前缀");
            // The bare form "release/a.apk" must yield exactly the same string as
            // "/release/a.apk", so the normalizer has to insert the missing slash itself.
            Assert.equals(Api.url("/release/a.apk"),
                    UpdateInstaller.normalizeUrl("release/a.apk"),
                    "裸相对路径必须补 BASE + 斜杠");
            Assert.equals(null, UpdateInstaller.normalizeUrl(null),
                    "null 必须原样返回（由调用方判空，不得拼成 BASE + null）");
            Assert.equals("", UpdateInstaller.normalizeUrl(""),
                    "空串必须原样返回（服务端未配包是合法状态，见 ADAPT v1.7.129）");
        }
    }

    /** 验证 fileHash 比对（sha256: 前缀 / 大小写 / null） */
    static class FileHashCompareCase extends Case {
        FileHashCompareCase(String n) { super(n); }
        @Override
        public void run() {
            // The "sha256:" prefix is ignored and the comparison is case-insensitive, so
            // "sha256:ABCDEF" and "abcdef" count as equal.
            Assert.isTrue(UpdateInstaller.hashEquals("sha256:ABCDEF", "abcdef"), "带 sha256: 前缀且大小写不同应视为相同");
            Assert.isTrue(UpdateInstaller.hashEquals("ABCDEF", "abcdef"), "纯 hex 大小写不同应视为相同");
            // The inputs differ only in their last character, so a check of only the leading
            // characters would fail this line.
            Assert.isFalse(UpdateInstaller.hashEquals("abc", "abd"), "不同哈希必须判为不相等");
            // A missing hash on either side must reject, so an absent server hash cannot pass
            // verification.
            Assert.isFalse(UpdateInstaller.hashEquals(null, "abc"), "期望值为 null 必须判为不相等（不得放行）");
            Assert.isFalse(UpdateInstaller.hashEquals("abc", null), "实际值为 null 必须判为不相等");
        }
    }

    /**
     * 防写反真值表：sameSigner 集合相交，全不匹配必须 false。
     * 写反即"全不匹配反而通过 → 假更新"，或"有匹配反而失败 → 放行空集"，必败其一可检出。
     */
    static class SignerSetCompareCase extends Case {
        SignerSetCompareCase(String n) { super(n); }
        @Override
        public void run() {
            // 构造三个互不相等的签名
            android.content.pm.Signature a = new android.content.pm.Signature(new byte[]{1, 2, 3});
            // The three byte arrays differ, and Android's Signature.equals compares the raw bytes,
            // so a, b and c are pairwise unequal.
            android.content.pm.Signature b = new android.content.pm.Signature(new byte[]{4, 5, 6});
            android.content.pm.Signature c = new android.content.pm.Signature(new byte[]{7, 8, 9});
            // 单签名相同 → true
            Assert.isTrue(UpdateInstaller.sameSigner(new android.content.pm.Signature[]{a}, new android.content.pm.Signature[]{a}),
                    "相同单签名必须通过");
            // 💥 不同签名 → false（防写反真值）
            Assert.isFalse(UpdateInstaller.sameSigner(new android.content.pm.Signature[]{a}, new android.content.pm.Signature[]{b}),
                    "不同签名必须拒绝（此条失败 = 比较被写反/恒真）");
            // 💥 null → false（防空指针放行）
            Assert.isFalse(UpdateInstaller.sameSigner(null, new android.content.pm.Signature[]{a}),
                    "mine 为 null 必须拒绝（不得空指针放行）");
            // Null is tested on both sides because a null guard may cover only one argument.
            Assert.isFalse(UpdateInstaller.sameSigner(new android.content.pm.Signature[]{a}, null),
                    "up 为 null 必须拒绝");
            // 多签名任一匹配 → true（轮换兼容）
            Assert.isTrue(UpdateInstaller.sameSigner(
                    new android.content.pm.Signature[]{a, b}, new android.content.pm.Signature[]{b}),
                    "多签名任一匹配必须通过（签名轮换兼容）");
            // 多签名全不匹配 → false（此条失败 = 「任一匹配」被写成「任一不匹配即通过」）
            Assert.isFalse(UpdateInstaller.sameSigner(
                    new android.content.pm.Signature[]{a, b}, new android.content.pm.Signature[]{c}),
                    "全不匹配必须拒绝（此条失败 = 「任一匹配」被写成「任一不匹配即通过」）");
            // 另一轮换方向 + 顺序无关
            Assert.isTrue(UpdateInstaller.sameSigner(
                    new android.content.pm.Signature[]{b, a}, new android.content.pm.Signature[]{a}),
                    "顺序无关必须通过");
        }
    }

    /** 验证 APK 魔数判定 */
    static class ApkHeaderCase extends Case {
        ApkHeaderCase(String n) { super(n); }
        @Override
        public void run() {
            // Four header bytes plus two padding bytes make the array longer than the length under
            // test.
            byte[] apk = new byte[]{'P','K',0x03,0x04,0x00,0x00};
            byte[] html = new byte[]{'<','h','t','m','l'};
            // Passing the real length checks the normal path; the HTML array starts with '<', so
            // any first-byte comparison rejects it.
            Assert.isTrue(UpdateInstaller.isApkHeader(apk, apk.length), "ZIP/APK 魔数开头必须判为 APK");
            Assert.isFalse(UpdateInstaller.isApkHeader(html, html.length), "HTML 开头必须判为非 APK（否则会把网页当安装包）");
            // The array still holds a valid header, so this passes only if isApkHeader honours the
            // length argument rather than apk.length.
            Assert.isFalse(UpdateInstaller.isApkHeader(apk, 3), "长度不足 4 必须判为非 APK（防越界与误判）");
            // A null buffer with length 0 must return false rather than throw.
            Assert.isFalse(UpdateInstaller.isApkHeader(null, 0), "null 必须判为非 APK");
        }
    }
}
