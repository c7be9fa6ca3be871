/*
 * Registers four self-check cases for ReqSign's v2 canonical string and defines each as a nested
 * Case subclass. Every case builds canonical strings with ReqSign.debugCanonicalV2 (and
 * debugCanonical for the v1 comparison), using a fixed timestamp of 1700000000 and a fixed nonce.
 * It then splits the result on newlines and checks the segments with Assert. The cases share no
 * state, and register only appends them to the caller's list.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.core.ReqSign;

import java.util.List;

/**
 * ReqSign v2 的验收用例。
 *
 * v2 canonical 比 v1 多一个 proto 段。
 */
final class CasesSignV2 {

  CasesSignV2() {}

  /**
   * Cases are appended in a fixed order, so the caller must pass a mutable list; each case carries
   * its display name.
   */
  static void register(List<Case> list) {
    list.add(new SignV2VectorsCase("ReqSign v2：6 条跨端向量逐字对齐（含 proto 段）"));
    list.add(new SigVersionCase("ReqSign v2：生产路径发 v2（SIG_VERSION == 2）"));
    list.add(new ProtoChangeCase("ReqSign v2：proto 变化必须改变 canonical（否则仍可伪造）"));
    list.add(new V1V2DiffCase("ReqSign v2：与 v1 仅差 proto 一段（其余逐字节相同）"));
  }

  /**
   * 1) 跨端向量逐字对齐：有整串期望时 canonical 必须逐字一致，
   *    否则按前缀比对。
   */
  static class SignV2VectorsCase extends Case {

    SignV2VectorsCase(String name) {
      super(name);
    }

    @Override
    public void run() {
      // The count is checked before the loop, so a vector table that grows or shrinks fails here
      // rather than being silently covered in part.
      Assert.equals(Integer.valueOf(6), Integer.valueOf(SignVectors.VECTORS_V2.length),
          "v2 向量数量必须为 6");

      for (int i = 0; i < SignVectors.VECTORS_V2.length; i++) {
        // Each row needs at least seven entries: name, method, path, body, exact expectation,
        // prefix expectation and proto version. A non-numeric entry at index 6 makes parseInt
        // throw.
        final String[] v = SignVectors.VECTORS_V2[i];
        final String name = v[0];
        final String method = v[1];
        final String path = v[2];
        final String body = v[3];
        final String expectExact = v[4];   // 整串精确期望
        final String expectPrefix = v[5];  // 前缀期望
        final int protoVer = Integer.parseInt(v[6]);

        // The host is fixed, so only the path taken from the vector changes the URL passed in.
        String host = "https://x.invalid";
        String url = host + path;
        String canonical = ReqSign.debugCanonicalV2(
            method, url, body, 1700000000L,
            "abcdef0123456789abcdef0123456789", protoVer);

        Assert.isTrue(canonical != null && canonical.length() > 0,
            name + "：canonical 不得为空");

        // An exact expectation takes precedence; an empty string counts as absent and falls
        // through to the prefix branch.
        if (expectExact != null && expectExact.length() > 0) {
          // 正常向量：整串逐字对齐服务端
          Assert.equals(expectExact, canonical,
              name + "：canonical 必须与服务端 v2 向量逐字一致");
          // String.split drops trailing empty strings, so a canonical whose last segments are
          // empty yields fewer than 6 parts and fails the count check.
          String[] parts = canonical.split("\n");
          Assert.equals(Integer.valueOf(6), Integer.valueOf(parts.length),
              name + "：v2 canonical 必须 6 段");
          // 结构自洽（v2 段位：0 方法 1 path 2 ts 3 nonce 4 proto 5 bodyHash）
          Assert.equals(method.toUpperCase(), parts[0],
              name + "：首段必须是方法大写");
          Assert.equals("1700000000", parts[2],
              name + "：第 3 段必须是 ts");
          Assert.equals("abcdef0123456789abcdef0123456789", parts[3],
              name + "：第 4 段必须是 nonce");
          // The proto segment is the decimal form of the proto version, for example 2 becomes "2".
          Assert.equals(String.valueOf(protoVer), parts[4],
              name + "：第 5 段必须是 proto");
          // path 段不得出现 +
          Assert.notContains(parts[1], "+",
              name + "：path 段不得出现 +");
        } else {
          // 无整串期望：按前缀匹配
          Assert.isTrue(expectPrefix != null && expectPrefix.length() > 0,
              name + "：缺少期望值（整串或前缀）");
          // The failure message includes the full canonical string so a mismatch can be compared
          // by eye.
          Assert.isTrue(canonical.startsWith(expectPrefix),
              name + "：前缀必须一致，实际=" + canonical);
          String[] parts = canonical.split("\n");
          Assert.equals(Integer.valueOf(6), Integer.valueOf(parts.length),
              name + "：v2 canonical 必须 6 段");
          // 64 lowercase hex characters encode 32 bytes; uppercase hex or a shorter hash fails the
          // regex.
          Assert.isTrue(parts[5] != null && parts[5].matches("[0-9a-f]{64}"),
              name + "：bodyHash 必须 64 位小写 hex");
        }
      }
    }
  }

  /**
   * 2) 生产路径发 v2：SIG_VERSION 必须为 2。
   */
  static class SigVersionCase extends Case {

    SigVersionCase(String name) {
      super(name);
    }

    @Override
    public void run() {
      // Only the constant is compared; no request is sent.
      Assert.equals(Integer.valueOf(2), Integer.valueOf(ReqSign.SIG_VERSION),
          "SIG_VERSION 必须为 2：服务端硬切 allowed_sig_versions=[2] 后，v1 会被 403 SIGN_VER_REQUIRED");
    }
  }

  /**
   * 3) proto 变化必须改变 canonical。
   */
  static class ProtoChangeCase extends Case {

    ProtoChangeCase(String name) {
      super(name);
    }

    @Override
    public void run() {
      String URL = "https://host.example/api/top";
      // The two calls differ only in proto (2 versus 3), so any difference in output comes from
      // that argument alone.
      String c2 = ReqSign.debugCanonicalV2("GET", URL, null, 1700000000L,
          "abcdef0123456789abcdef0123456789", 2);
      String c3 = ReqSign.debugCanonicalV2("GET", URL, null, 1700000000L,
          "abcdef0123456789abcdef0123456789", 3);
      Assert.isFalse(c2.equals(c3), "proto 变化必须改变 canonical");
      // 且 v2 canonical 严格 6 段
      Assert.equals(Integer.valueOf(6), Integer.valueOf(c2.split("\n").length),
          "v2 必须 6 段");
    }
  }

  /**
   * 4) 与 v1 仅多 proto 一段：其余逐字节相同（结构对照）。
   */
  static class V1V2DiffCase extends Case {

    V1V2DiffCase(String name) {
      super(name);
    }

    @Override
    public void run() {
      String URL = "https://host.example/api/top";
      // Both versions get identical inputs, with proto 2 for v2, so the comparison isolates the
      // inserted segment.
      String v1 = ReqSign.debugCanonical("GET", URL, null, 1700000000L,
          "abcdef0123456789abcdef0123456789");
      String v2 = ReqSign.debugCanonicalV2("GET", URL, null, 1700000000L,
          "abcdef0123456789abcdef0123456789", 2);
      String[] a = v1.split("\n");
      String[] b = v2.split("\n");
      Assert.equals(Integer.valueOf(5), Integer.valueOf(a.length), "v1 必须 5 段");
      Assert.equals(Integer.valueOf(6), Integer.valueOf(b.length), "v2 必须 6 段");
      Assert.equals(a[0], b[0], "第 1 段（方法）必须相同");
      Assert.equals(a[1], b[1], "第 2 段（path）必须相同");
      Assert.equals(a[2], b[2], "第 3 段（ts）必须相同");
      Assert.equals(a[3], b[3], "第 4 段（nonce）必须相同");
      // bodyHash 位置后移一段，值必须相同
      Assert.equals(a[4], b[5], "bodyHash 位置后移一段，值必须相同");
    }
  }
}
