/*
 * Holds the server base URL and the protocol version, and joins site paths onto the base so
 * callers get absolute URLs; when adrt$enabled is set, url hands its work to Api$0$debug.url$.
 */
package com.zendetix.sunmusic.core;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * Api：服务端地址与客户端协议版本。
 */
public final class Api {
  /** 服务端根地址；系统属性 suntune.base 可在本类加载前把它指向别处（如本机的替身服务端）。 */
  public static final String BASE = System.getProperty("suntune.base", "https://music.example");

  /** 客户端声明的协议版本。 */
  public static final int PROTO = 2;
  private static boolean adrt$enabled;

  static {
    ADRT.onClassLoad(154L, "com.zendetix.sunmusic.core.Api");
  }

  Api() {
    if (adrt$enabled) {
      ADRTThread thread = ADRT.onMethodEnter(154L);
      try {
        thread.onStatementStart(45);
        thread.onThisAvailable(this);
        thread.onStatementStart(46);
        thread.onMethodExit();
      } catch (Throwable e) {
        thread.onMethodExit();
        throw e;
      }
    }
  }

  /** 把站内路径拼成绝对 URL。空路径 → 站点根。*/
  public static String url(String path) {
    if (adrt$enabled) {
      return Api$0$debug.url$(path);
    }
    
    if (path == null || path.length() == 0)
      return BASE;
    if (path.charAt(0) == '/')
      return BASE + path;
    return BASE + "/" + path;
  }
}
