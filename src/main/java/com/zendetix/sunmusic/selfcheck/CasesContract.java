/*
 * Regression cases that pin the layout of a music-link response by parsing fixed JSON strings with
 * org.json and asserting where each field sits and what value it carries. Most cases parse the
 * shared header-mode sample, while the truncation, unplayable and credential-warning cases build
 * their own bodies. register adds the seven cases to a caller's list in a fixed order, and each
 * run catches any parse or lookup exception and reports it as a failed assertion with the
 * exception message.
 */
package com.zendetix.sunmusic.selfcheck;

import java.util.List;

import org.json.JSONObject;

/**
 * 响应字段契约的回归用例。
 *
 * <p>用例全走纯 JSON 静态解析，把各字段的位置与取值约定写成显式断言。
 */
public final class CasesContract {

    CasesContract() {
    }

    /** header 模式响应的样本字段面。 */
    static String sampleHeaderMode() {
        return "{\"code\":0,\"data\":{\"M1\":\"https://x/s/M1\"},"
                + "\"quality\":\"flac\",\"cached\":true,\"playable\":1,\"truncated\":0,"
                + "\"streamMode\":\"header\",\"streamTokens\":{\"M1\":\"tok123\"},"
                + "\"meta\":{\"M1\":{\"verified\":true,\"age\":0,\"quality\":\"flac\",\"format\":\"flac\"}}}";
    }

    /**
     * Appends to the given list without clearing it, so calling it twice yields duplicate cases;
     * each case carries its display name from here.
     */
    public static void register(List<Case> cases) {
        cases.add(new DataMidLookupCase("Contract：data[mid] 按 mid 精确取值，且不回落第一个 key"));
        cases.add(new RootQualityCase("Contract：quality 在 root 层，不在 data 内"));
        cases.add(new MetaFormatCase("Contract：meta[mid].format 有链接必有值"));
        cases.add(new StreamTokensKeyCase("Contract：header 模式 streamTokens 键集与 data 对称"));
        cases.add(new TruncatedMidCase("Contract：被截断的 mid 是空串 + reason，不是缺键"));
        cases.add(new UnplayableReasonCase("Contract：v1.7.197 未交付的 reason 可读（playable=0 时）"));
        cases.add(new CredWarningCase("Contract：credWarning 字段存在性（服务端仅在异常时下发）"));
    }

    static class DataMidLookupCase extends Case {
        DataMidLookupCase(String name) { super(name); }

        @Override
        public void run() {
            // Each run wraps everything in one try block, so a null from optJSONObject that is
            // then dereferenced ends as an NPE and is reported through the catch below.
            try {
                JSONObject data = new JSONObject(sampleHeaderMode()).optJSONObject("data");
                Assert.isTrue(data != null, "data 必须是对象（map 形态）");
                Assert.equals("https://x/s/M1", data.optString("M1", ""), "按 mid 精确取值");
                // optString falls back to the supplied default for an absent key, so an unknown
                // mid reads as empty rather than borrowing M1's value.
                Assert.equals("", data.optString("M9", ""),
                        "不存在的 mid 必须为空串");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }

    static class RootQualityCase extends Case {
        RootQualityCase(String name) { super(name); }

        @Override
        public void run() {
            try {
                JSONObject root = new JSONObject(sampleHeaderMode());
                Assert.equals("flac", root.optString("quality", ""), "root.quality 可读");
                // The sample's data object has no quality key, so the fallback "" is returned; a
                // quality placed inside data would make this comparison fail.
                Assert.equals("", root.optJSONObject("data").optString("quality", ""),
                        "data 内不得有 quality —— 从 data 读会让回显恒为入参（历史缺陷）");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }

    static class MetaFormatCase extends Case {
        MetaFormatCase(String name) { super(name); }

        @Override
        public void run() {
            try {
                JSONObject meta = new JSONObject(sampleHeaderMode()).optJSONObject("meta");
                Assert.isTrue(meta != null, "meta 必须存在");
                JSONObject m1 = meta.optJSONObject("M1");
                Assert.isTrue(m1 != null, "meta[mid] 必须存在");
                // The sample link ends in /s/M1 with no file extension, so the format value must
                // come from meta, not from the URL.
                Assert.equals("flac", m1.optString("format", ""),
                        "format 必须有值（path 模式 /s/<token> 无扩展名，靠 URL 猜会存成 .mp3）");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }

    static class StreamTokensKeyCase extends Case {
        StreamTokensKeyCase(String name) { super(name); }

        @Override
        public void run() {
            try {
                JSONObject root = new JSONObject(sampleHeaderMode());
                JSONObject data = root.optJSONObject("data");
                JSONObject tokens = root.optJSONObject("streamTokens");
                Assert.isTrue(tokens != null, "header 模式必须下发 streamTokens");
                // Compares only key counts, here 1 and 1; equal counts alone do not prove the same
                // names, which is why M1 is also looked up by name below.
                Assert.equals(Integer.valueOf(data.length()), Integer.valueOf(tokens.length()),
                        "键集数量必须一致（否则客户端遍历 data 取 tokens[mid] 会拿到 undefined）");
                Assert.equals("tok123", tokens.optString("M1", ""), "token 可按 mid 取到");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }

    static class TruncatedMidCase extends Case {
        TruncatedMidCase(String name) { super(name); }

        @Override
        public void run() {
            try {
                String body = "{\"code\":0,\"data\":{\"M1\":\"https://x/s/M1\",\"M2\":\"\"},"
                        + "\"truncated\":1,"
                        + "\"meta\":{\"M2\":{\"verified\":false,\"reason\":\"batch_truncated\"}}}";
                JSONObject root = new JSONObject(body);
                JSONObject data = root.optJSONObject("data");
                // has checks presence, so an empty-string entry passes while an omitted key fails.
                Assert.isTrue(data.has("M2"),
                        "被截断的 mid 必须**存在**（空串），不得缺键 —— 缺键会被判成 undefined");
                // The default is "x", not "", so a missing M2 would return "x" and fail, telling
                // an absent key apart from an empty value.
                Assert.equals("", data.optString("M2", "x"), "值必须为空串");
                // With a default of 0, a body lacking truncated would read as 0 and fail against
                // the expected count of 1.
                Assert.equals(Integer.valueOf(1), Integer.valueOf(root.optInt("truncated", 0)),
                        "truncated 计数可读");
                Assert.equals("batch_truncated",
                        root.optJSONObject("meta").optJSONObject("M2").optString("reason", ""),
                        "reason 用于区分「超上限未处理」与「无版权」");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }

    static class UnplayableReasonCase extends Case {
        UnplayableReasonCase(String name) { super(name); }

        @Override
        public void run() {
            try {
                String body = "{\"code\":0,\"data\":{\"M1\":\"\"},\"playable\":0,\"truncated\":0,"
                        + "\"meta\":{\"M1\":{\"verified\":false,\"reason\":\"purl_offsite\"}}}";
                JSONObject root = new JSONObject(body);
                // The default is -1 so a missing playable cannot pass for the expected 0.
                Assert.equals(Integer.valueOf(0), Integer.valueOf(root.optInt("playable", -1)),
                        "playable 可读（服务端计费口径与它同源）");
                Assert.equals("purl_offsite",
                        root.optJSONObject("meta").optJSONObject("M1").optString("reason", ""),
                        "未交付原因应可读（客户端据此给出准确提示）");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }

    static class CredWarningCase extends Case {
        CredWarningCase(String name) { super(name); }

        @Override
        public void run() {
            try {
                // 正常响应不带 credWarning（服务端仅在异常时下发）。
                JSONObject ok = new JSONObject("{\"code\":0,\"data\":{}}");
                // Absence is the only signal for a normal response, so the check is on the key
                // itself, not on its value.
                Assert.isFalse(ok.has("credWarning"),
                        "正常响应不得带 credWarning —— 缺失表示「本次无凭证告警」，不是「已确认永久正常」");
                JSONObject warn = new JSONObject("{\"code\":0,\"data\":{},\"credWarning\":\"CRED_EXPIRED\"}");
                // An empty default means a body without the key fails here instead of matching by
                // accident.
                Assert.equals("CRED_EXPIRED", warn.optString("credWarning", ""),
                        "凭证告警值可读（CRED_EXPIRED=本地推算 / CRED_INVALID=探针确认）");
            } catch (Exception e) {
                Assert.isTrue(false, "解析异常: " + e.getMessage());
            }
        }
    }
}
