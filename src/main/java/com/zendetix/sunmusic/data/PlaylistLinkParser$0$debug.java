/*
 * Mirrors the parsing helpers of PlaylistLinkParser for runs where its adrt$enabled flag is set.
 * Each static method here repeats the same steps while reporting method entry, every variable
 * declaration and write, and every statement start to the ADRTThread returned by
 * ADRT.onMethodEnter. PlaylistLinkParser forwards parse, extractQueryParam, urlDecode and
 * isAllDigits to the matching $-suffixed method here. These methods call back into
 * PlaylistLinkParser's helpers and Result factories, which forward here again while the flag stays
 * set. Every exit path, including a rethrown Throwable, calls onMethodExit first, so each enter
 * event on the thread is paired with an exit.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;

import java.net.URLDecoder;

public class PlaylistLinkParser$0$debug {
  /**
   * Classifies the input in a fixed order and returns at the first rule that matches: null or
   * blank, bare digits, text without qq.com, short link, the /n/ryqq/playlist/ path, and then the
   * id or disstid query parameters. Because of this order, a link that contains the short-link
   * path is never searched for an id parameter.
   */
  public static final PlaylistLinkParser.Result parse$(final String input) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("input", 0);
      thread.onVariableWrite(0, input);
      thread.onStatementStart(68);
      if(input == null) {
        {
          thread.onStatementStart(68);
          PlaylistLinkParser.Result ret0 = PlaylistLinkParser.Result.fail("请输入歌单链接或 ID");
          thread.onMethodExit();
          return ret0;
        }
      }
      thread.onStatementStart(69);
      thread.onObjectVariableDeclare("s", 2);
      // All later checks use the trimmed text, so "  1234567 " is accepted as raw ID 1234567 and
      // input made only of whitespace fails with the empty-input message.
      final String s = input.trim();
      thread.onVariableWrite(2, s);
      thread.onStatementStart(70);
      if(s.length() == 0) {
        {
          thread.onStatementStart(70);
          PlaylistLinkParser.Result ret1 = PlaylistLinkParser.Result.fail("请输入歌单链接或 ID");
          thread.onMethodExit();
          return ret1;
        }
      }
      thread.onStatementStart(73);
      if(PlaylistLinkParser.isAllDigits(s)) {
        {
          thread.onStatementStart(74);
          // A digit string shorter than six fails here rather than falling through to the link
          // checks; for example, 12345 fails, while 123456 succeeds with format raw_id.
          if(s.length() < 6) {
            {
              thread.onStatementStart(75);
              PlaylistLinkParser.Result ret2 = PlaylistLinkParser.Result.fail("歌单 ID 格式不正确");
              thread.onMethodExit();
              return ret2;
            }
          }
          thread.onStatementStart(74);
          PlaylistLinkParser.Result ret3 = PlaylistLinkParser.Result.ok(s, "raw_id");
          thread.onMethodExit();
          return ret3;
        }
      }
      thread.onStatementStart(79);
      thread.onObjectVariableDeclare("lower", 3);
      // The lowercased copy is used only to find markers without regard to case; every substring
      // that is returned is cut from s.
      final String lower = s.toLowerCase();
      thread.onVariableWrite(3, lower);
      thread.onStatementStart(80);
      // This gate passes any text that contains qq.com anywhere, even when it is not part of a
      // URL.
      if(lower.indexOf("qq.com") < 0) {
        {
          thread.onStatementStart(81);
          PlaylistLinkParser.Result ret4 = PlaylistLinkParser.Result.fail("不是有效的QQ音乐歌单链接");
          thread.onMethodExit();
          return ret4;
        }
      }
      thread.onStatementStart(85);
      // Either marker yields a needResolve result with an empty playlist ID, so the caller must
      // follow the short link before it has an ID.
      if(lower.indexOf("c6.y.qq.com/base/fcgi-bin/u") >= 0 || lower.indexOf("/base/fcgi-bin/u") >= 0) {
        {
          thread.onStatementStart(87);
          PlaylistLinkParser.Result ret5 = PlaylistLinkParser.Result.needResolve("shortlink");
          thread.onMethodExit();
          return ret5;
        }
      }
      thread.onStatementStart(92);
      thread.onIntVariableDeclare("pIdx", 4);
      final int playlistIdx = lower.indexOf("/n/ryqq/playlist/");
      thread.onVariableWrite(4, playlistIdx);
      thread.onStatementStart(93);
      if(playlistIdx >= 0) {
        {
          thread.onStatementStart(94);
          thread.onObjectVariableDeclare("tail", 5);
          // Takes everything after the marker; for .../n/ryqq/playlist/7654321?from=x the tail is
          // 7654321?from=x, and the next steps cut it to 7654321 at the '?'.
          String after = s.substring(playlistIdx + "/n/ryqq/playlist/".length());
          thread.onVariableWrite(5, after);
          thread.onStatementStart(95);
          thread.onIntVariableDeclare("q", 6);
          final int q = after.indexOf('?');
          thread.onVariableWrite(6, q);
          thread.onStatementStart(96);
          if(q >= 0) {
            {
              thread.onStatementStart(96);
              after = after.substring(0, q);
              thread.onVariableWrite(5, after);
            }
          }
          thread.onStatementStart(97);
          thread.onIntVariableDeclare("slash", 7);
          // A path such as .../playlist/7654321/extra is cut at the first '/' to 7654321.
          final int slash = after.indexOf('/');
          thread.onVariableWrite(7, slash);
          thread.onStatementStart(98);
          if(slash >= 0) {
            {
              thread.onStatementStart(98);
              after = after.substring(0, slash);
              thread.onVariableWrite(5, after);
            }
          }
          thread.onStatementStart(99);
          // The tail is cut only at '?' and '/', so any words after a space stay in it and make
          // the digit check below fail.
          after = after.trim();
          thread.onVariableWrite(5, after);
          thread.onStatementStart(100);
          // Only a tail of six or more ASCII digits succeeds; an empty tail, as when the link ends
          // at the marker, fails because isAllDigits rejects empty strings.
          if(PlaylistLinkParser.isAllDigits(after) && after.length() >= 6) {
            {
              thread.onStatementStart(101);
              PlaylistLinkParser.Result ret6 = PlaylistLinkParser.Result.ok(after, "official");
              thread.onMethodExit();
              return ret6;
            }
          }
          thread.onStatementStart(103);
          PlaylistLinkParser.Result ret7 = PlaylistLinkParser.Result.fail("歌单 ID 格式不正确");
          thread.onMethodExit();
          return ret7;
        }
      }
      thread.onStatementStart(107);
      thread.onObjectVariableDeclare("id", 5);
      // id is tried before disstid; an absent or empty id falls back to disstid, so
      // ?disstid=8888888&id= gives 8888888.
      String id = PlaylistLinkParser.extractQueryParam(s, "id");
      thread.onVariableWrite(5, id);
      thread.onStatementStart(108);
      if(TextUtils.isEmpty(id)) {
        {
          thread.onStatementStart(108);
          id = PlaylistLinkParser.extractQueryParam(s, "disstid");
          thread.onVariableWrite(5, id);
        }
      }
      thread.onStatementStart(109);
      // A non-empty but non-numeric id does not fall back to disstid and ends in the extraction
      // failure; on this path no six-digit minimum applies, so id=42 is accepted.
      if(!TextUtils.isEmpty(id) && PlaylistLinkParser.isAllDigits(id)) {
        {
          thread.onStatementStart(110);
          thread.onObjectVariableDeclare("fmt", 6);
          String fmt = "n2_share";
          thread.onVariableWrite(6, fmt);
          thread.onStatementStart(111);
          // Any other qq.com link that carries a numeric id keeps the n2_share label.
          if(lower.indexOf("/n3/other/pages/details/playlist") >= 0) {
            {
              thread.onStatementStart(112);
              fmt = "n3_playlist";
              thread.onVariableWrite(6, fmt);
            }
          }
          thread.onStatementStart(114);
          PlaylistLinkParser.Result ret8 = PlaylistLinkParser.Result.ok(id, fmt);
          thread.onMethodExit();
          return ret8;
        }
      }
      thread.onStatementStart(117);
      PlaylistLinkParser.Result ret9 = PlaylistLinkParser.Result.fail("未能从链接中提取到歌单 ID");
      thread.onMethodExit();
      return ret9;
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }

  /**
   * Reads the text after the first '?', drops any '#' fragment, splits it into &-separated pairs
   * and returns the trimmed, URL-decoded value of the first pair whose key equals key exactly,
   * with case counting. Returns an empty string when there is no '?' or no pair matches.
   */
  public static final String extractQueryParam$(final String url, final String key) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("url", 0);
      thread.onVariableWrite(0, url);
      thread.onObjectVariableDeclare("key", 1);
      thread.onVariableWrite(1, key);
      thread.onStatementStart(122);
      thread.onIntVariableDeclare("q", 3);
      final int qIdx = url.indexOf('?');
      thread.onVariableWrite(3, qIdx);
      thread.onStatementStart(123);
      if(qIdx < 0) {
        {
          thread.onStatementStart(123);
          String ret11 = "";
          thread.onMethodExit();
          return ret11;
        }
      }
      thread.onStatementStart(124);
      thread.onObjectVariableDeclare("query", 4);
      String query = url.substring(qIdx + 1);
      thread.onVariableWrite(4, query);
      thread.onStatementStart(125);
      thread.onIntVariableDeclare("hash", 5);
      // Dropping the fragment makes ?id=123#top yield 123 rather than 123#top.
      final int hashIdx = query.indexOf('#');
      thread.onVariableWrite(5, hashIdx);
      thread.onStatementStart(126);
      if(hashIdx >= 0) {
        {
          thread.onStatementStart(126);
          query = query.substring(0, hashIdx);
          thread.onVariableWrite(4, query);
        }
      }
      thread.onStatementStart(127);
      thread.onObjectVariableDeclare("parts", 6);
      // String.split drops trailing empty pieces, so a query ending in '&' adds no empty pair.
      final String[] parts = query.split("&");
      thread.onVariableWrite(6, parts);
      thread.onStatementStart(128);
      {
        thread.onStatementStart(128);
        thread.onIntVariableDeclare("i", 7);
        int i = 0;
        thread.onVariableWrite(7, i);
        while(i < parts.length) {
          {
            thread.onStatementStart(129);
            thread.onObjectVariableDeclare("p", 8);
            final String p = parts[i];
            thread.onVariableWrite(8, p);
            thread.onStatementStart(130);
            thread.onIntVariableDeclare("eq", 9);
            final int eq = p.indexOf('=');
            thread.onVariableWrite(9, eq);
            thread.onStatementStart(131);
            // Pairs without '=' are skipped, as are pairs that begin with '=' and so have an empty
            // key, such as =5.
            if(eq <= 0) {
              {
                thread.onStatementStart(131);
              }
            } else {
              thread.onStatementStart(132);
              thread.onObjectVariableDeclare("k", 10);
              final String k = p.substring(0, eq);
              thread.onVariableWrite(10, k);
              thread.onStatementStart(133);
              if(k.equals(key)) {
                {
                  thread.onStatementStart(134);
                  thread.onObjectVariableDeclare("v", 11);
                  // The value runs to the end of the pair, so for key a the pair a=b=c gives b=c.
                  String v = p.substring(eq + 1);
                  thread.onVariableWrite(11, v);
                  thread.onStatementStart(136);
                  // The value is trimmed before it is decoded, so a %20 at its edge decodes to a
                  // space that stays in the result.
                  String ret12 = PlaylistLinkParser.urlDecode(v.trim());
                  thread.onMethodExit();
                  return ret12;
                }
              }
            }
          }
          thread.onStatementStart(128);
          ++i;
          thread.onVariableWrite(7, i);
        }
      }
      thread.onStatementStart(139);
      thread.onMethodExit();
      return "";
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }

  /**
   * Decodes percent escapes in UTF-8 and turns '+' into a space. Null and empty input come back
   * unchanged, and when decoding throws, for example on a malformed escape such as %zz, the text
   * is returned undecoded.
   */
  public static final String urlDecode$(final String s) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("s", 0);
      thread.onVariableWrite(0, s);
      thread.onStatementStart(144);
      if(s == null || s.length() == 0) {
        {
          thread.onStatementStart(144);
          thread.onMethodExit();
          return s;
        }
      }
      thread.onStatementStart(145);
      try {
        thread.onStatementStart(146);
        String ret13 = URLDecoder.decode(s, "UTF-8");
        thread.onMethodExit();
        return ret13;
      }
      catch(final Exception e) {
        thread.onObjectVariableDeclare("e", 2);
        thread.onVariableWrite(2, e);
        {
          thread.onStatementStart(147);
          thread.onStatementStart(148);
          thread.onMethodExit();
          return s;
        }
      }
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }

  /**
   * Returns true only for a non-empty string made entirely of ASCII 0 to 9; null, signs, spaces
   * and non-ASCII digits such as full-width ones all give false.
   */
  public static final boolean isAllDigits$(final String s) {
    ADRTThread thread = ADRT.onMethodEnter(175L);
    try {
      thread.onObjectVariableDeclare("s", 0);
      thread.onVariableWrite(0, s);
      thread.onStatementStart(153);
      if(s == null || s.length() == 0) {
        {
          thread.onStatementStart(153);
          thread.onMethodExit();
          return false;
        }
      }
      thread.onStatementStart(154);
      {
        thread.onStatementStart(154);
        thread.onIntVariableDeclare("i", 2);
        int i = 0;
        thread.onVariableWrite(2, i);
        while(i < s.length()) {
          {
            thread.onStatementStart(155);
            thread.onCharVariableDeclare("c", 3);
            final char c = s.charAt(i);
            thread.onVariableWrite(3, c);
            thread.onStatementStart(156);
            if(c < '0' || c > '9') {
              {
                thread.onStatementStart(156);
                thread.onMethodExit();
                return false;
              }
            }
          }
          thread.onStatementStart(154);
          ++i;
          thread.onVariableWrite(2, i);
        }
      }
      thread.onStatementStart(158);
      thread.onMethodExit();
      return true;
    }      catch(Throwable e) {
      thread.onMethodExit();
      throw e;
    }
  }
}
