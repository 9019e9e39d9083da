/*
 * Writes debug log lines through print, which applies either a tag filter or a minimum level; both
 * are held in static fields that callers may change at runtime.
 */
package com.lanmevik.utils;

import android.util.Log;

/**
 * Description:日志统一管理类
 *
 */
public class Logger {
  public static int logLevel = 1;
  public static String filterTag = null;

  /**
   * Detail:输出级别为1
   */
  public static void verbose(String msg) {
    print("EsayParking_Log", msg, 1);
  }

  /**
   * Detail:输出级别为2
   */
  public static void info(String msg) {
    print("EsayParking_Log", msg, 2);
  }

  /**
   * Detail:输出级别为3
   */
  public static void debug(String msg) {
    print("EsayParking_Log", msg, 3);
  }

  /**
   * Detail:输出日志
   */
  public static void log(String tag, String msg) {
    print(tag, msg, 1);
  }

  /**
   * Detail:输出异常信息
   */
  public static void logException(String info, Exception e) {
    print("EsayParking_Log", info, 3);
    print("EsayParking_Log", e != null ? e.getMessage() : null, 3);
    print("EsayParking_Log", "<=================================>", 3);
    if (e != null)
      e.printStackTrace();
    print("EsayParking_Log", "^=================================^", 3);
  }

  /**
   * Detail:统一日志输出与级别管理
   */
  public static void print(String tag, String msg, int level) {
    if (msg == null)
      msg = "空";
    if (tag == null)
      tag = "EsayParking_Log";
    // A set filterTag overrides levels, so only lines with exactly that tag are written, whatever
    // their level.
    if (filterTag != null && filterTag != "") {
      if (tag.equals(filterTag)) {
        Log.d(tag, msg);
      }
    } else {
      // A logLevel of 0 or below silences everything; otherwise lower levels are dropped, so at
      // logLevel 2 the verbose and log calls drop while info and debug print.
      if (logLevel <= 0 || level < logLevel)
        return;
      Log.d(tag, msg);
    }
  }
}
