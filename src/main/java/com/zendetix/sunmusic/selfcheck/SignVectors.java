/*
 * Fixed vectors for the version 2 request-signing canonical string, kept as plain data. Each row
 * pairs an input request (method, path, body, protocol) with what it must produce: either the
 * exact canonical text, or, when that is empty, only the first five newline-terminated fields. All
 * rows share one ts and nonce, so they differ only in method, path, body and the final field.
 */
package com.zendetix.sunmusic.selfcheck;

/**
 * ReqSign v2 的跨端向量（CasesSignV2 逐条比对）。
 * <p>
 * 每行：{name, method, path, body, exactCanonical, prefix, protoVer}。
 * v2 canonical 为 6 段，以 \n 连接：方法（大写）、path（含查询串，不含 host，原样）、ts、nonce、
 * proto、body 的 sha256 小写 hex（GET 无 body，取空串的 sha256）。
 * 用例固定 ts=1700000000、nonce=abcdef0123456789abcdef0123456789。
 * exactCanonical 为空时只比对 prefix，bodyHash 只校验格式。
 */
final class SignVectors {

    /**
     * Empty package-private constructor; the class holds only the static array.
     */
    SignVectors() {}

    /**
     * Rows are positional: 0 name, 1 method, 2 path, 3 body (null only on the GET rows), 4
     * exactCanonical, 5 prefix, 6 protoVer. Exactly one of 4 and 5 holds the expectation: prefix
     * is null wherever exactCanonical is filled. The last row has an empty exactCanonical and a
     * prefix that ends with the newline after proto, so only the sixth field is left unchecked.
     */
    static final String[][] VECTORS_V2 = {
        {"GET me（签名端点）", "GET", "/api/user?action=me", null,
            "GET\n/api/user?action=me\n1700000000\nabcdef0123456789abcdef0123456789\n2\n"
                + "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855",
            null, "2"},
        {"GET 查询串原样（%20 不改写）", "GET", "/api/search?keyword=%E6%99%B4%E5%A4%A9%20x&type=song&num=20&page=1", null,
            "GET\n/api/search?keyword=%E6%99%B4%E5%A4%A9%20x&type=song&num=20&page=1\n1700000000\n"
                + "abcdef0123456789abcdef0123456789\n2\n"
                + "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855",
            null, "2"},
        {"POST login（JSON body）", "POST", "/api/user?action=login",
            "{\"username\":\"u1\",\"password\":\"p1\",\"deviceId\":\"d1\"}",
            "POST\n/api/user?action=login\n1700000000\nabcdef0123456789abcdef0123456789\n2\n"
                + "e05b032553e20e0ed67a3cd3227192c36fdcbd0583a791184799ea088830a048",
            null, "2"},
        {"小写方法须大写", "post", "/api/song/report",
            "{\"mid\":\"m1\",\"quality\":\"320\",\"result\":\"ok\"}",
            "POST\n/api/song/report\n1700000000\nabcdef0123456789abcdef0123456789\n2\n"
                + "78df476ba56ee19e9f33502ddb8213401f6d47e80945e15f0c125eef120c24be",
            null, "2"},
        {"POST 空对象 body", "POST", "/api/user?action=logout", "{}",
            "POST\n/api/user?action=logout\n1700000000\nabcdef0123456789abcdef0123456789\n2\n"
                + "44136fa355b3678a1146ad16f7e8649e94fb4fc21fe77e8310c060f61caaff8a",
            null, "2"},
        {"POST 中文 body（前缀）", "POST", "/api/cardkey?action=redeem", "{\"code\":\"测试卡密\"}",
            "",
            "POST\n/api/cardkey?action=redeem\n1700000000\nabcdef0123456789abcdef0123456789\n2\n", "2"},
    };
}
