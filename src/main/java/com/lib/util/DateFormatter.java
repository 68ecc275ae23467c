/*
 * Formats epoch-millisecond timestamps as text in several fixed patterns. Each pattern is backed
 * by its own shared static SimpleDateFormat, which uses the device's default time zone and locale.
 */
package com.lib.util;

import java.text.SimpleDateFormat;

public class DateFormatter {
  private static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Same fields as minuteFormat, but with the literal characters 年, 月 and 日 after the year, month
   * and day; the space before the time stays.
   */
  private static SimpleDateFormat chineseMinuteFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
  private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
  /**
   * HH is the 24-hour clock, so half past three in the afternoon prints as 15:30. In the other
   * patterns MM is the month and mm the minute.
   */
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

  public static String formatMonthDay(long time) {
    return monthDayFormat.format(new java.util.Date(time));
  }

  public static String formatMonthDayTime(long time) {
    return monthDayTimeFormat.format(new java.util.Date(time));
  }

  public static String formatChineseMinute(long time) {
    return chineseMinuteFormat.format(new java.util.Date(time));
  }

  public static String formatDateTime(long time) {
    return fullDateTimeFormat.format(new java.util.Date(time));
  }

  public static String formatDate(long time) {
    return dateFormat.format(new java.util.Date(time));
  }

  public static String formatTime(long time) {
    return timeFormat.format(new java.util.Date(time));
  }
}
