package com.welbelia.lunasolcallibrary.timezones;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * A time zone read from one TZif record (version 2 or later, RFC 8536). The 64-bit transition
 * table gives the offsets up to its last transition, the POSIX TZ string of the footer gives them
 * after it.
 */
final class ZoneInfo64 extends TimeZone {
  private final long[] mTransitions;  // seconds since the epoch, ascending
  private final byte[] mTransitionTypes;
  private final int[] mTypeOffsets;   // seconds east of UTC
  private final boolean[] mTypeIsDst;
  private final PosixRule mFooter;    // null when the footer is empty
  private int mRawOffset;

  private ZoneInfo64(String id, long[] transitions, byte[] transitionTypes, int[] typeOffsets,
                     boolean[] typeIsDst, PosixRule footer) {
    setID(id);
    mTransitions = transitions;
    mTransitionTypes = transitionTypes;
    mTypeOffsets = typeOffsets;
    mTypeIsDst = typeIsDst;
    mFooter = footer;
    if (footer != null) {
      mRawOffset = footer.mStdOffset * 1000;
    } else {
      int n = transitions.length;
      mRawOffset = typeOffsets[n > 0 ? transitionTypes[n - 1] & 0xff : 0] * 1000;
    }
  }

  /**
   * Reads the record the stream stands at: the version 1 header and data are skipped, the
   * version 2 header, data and footer are read.
   */
  static TimeZone makeTimeZone(String id, InputStream is) throws IOException {
    int[] counts = readHeader(is);
    // version 1 data: 4-byte times and 4-byte leap second records
    skip(is, counts[3] * 5L + counts[4] * 6L + counts[5] + counts[2] * 8L + counts[1] + counts[0]);
    counts = readHeader(is);
    int timeCount = counts[3];
    int typeCount = counts[4];
    long[] transitions = new long[timeCount];
    for (int i = 0; i < timeCount; i++) {
      transitions[i] = ZoneInfoDB.readLong(is);
    }
    byte[] transitionTypes = new byte[timeCount];
    for (int i = 0; i < timeCount; i++) {
      transitionTypes[i] = ZoneInfoDB.readByte(is);
    }
    int[] typeOffsets = new int[typeCount];
    boolean[] typeIsDst = new boolean[typeCount];
    for (int i = 0; i < typeCount; i++) {
      typeOffsets[i] = ZoneInfoDB.readInt(is);
      typeIsDst[i] = ZoneInfoDB.readByte(is) != 0;
      ZoneInfoDB.readByte(is); // abbreviation index
    }
    // abbreviations, 8-byte leap second records, standard/wall and UT/local indicators
    skip(is, counts[5] + counts[2] * 12L + counts[1] + counts[0]);
    StringBuilder footer = new StringBuilder();
    ZoneInfoDB.readByte(is); // '\n'
    for (int c = is.read(); c != '\n' && c != -1; c = is.read()) {
      footer.append((char) c);
    }
    return new ZoneInfo64(id, transitions, transitionTypes, typeOffsets, typeIsDst,
            footer.length() > 0 ? new PosixRule(footer.toString()) : null);
  }

  /**
   * Returns isutcnt, isstdcnt, leapcnt, timecnt, typecnt and charcnt.
   */
  private static int[] readHeader(InputStream is) throws IOException {
    byte[] magic = new byte[20];
    is.read(magic);
    if (magic[0] != 'T' || magic[1] != 'Z' || magic[2] != 'i' || magic[3] != 'f' || magic[4] < '2') {
      throw new IOException("no TZif version 2+ record");
    }
    int[] counts = new int[6];
    for (int i = 0; i < 6; i++) {
      counts[i] = ZoneInfoDB.readInt(is);
    }
    return counts;
  }

  private static void skip(InputStream is, long n) throws IOException {
    while (n > 0) {
      long skipped = is.skip(n);
      if (skipped <= 0) {
        throw new IOException("TZif record truncated");
      }
      n -= skipped;
    }
  }

  /**
   * Index of the local time type at the given second, or -1 when the footer rule applies.
   */
  private int typeAt(long seconds) {
    int i = Arrays.binarySearch(mTransitions, seconds);
    if (i < 0) {
      i = -i - 2;  // the last transition before seconds
    }
    if (mFooter != null && (mTransitions.length == 0 || i == mTransitions.length - 1)) {
      return -1;
    }
    return i < 0 ? 0 : mTransitionTypes[i] & 0xff;
  }

  @Override
  public int getOffset(long date) {
    long seconds = Math.floorDiv(date, 1000L);
    int type = typeAt(seconds);
    return 1000 * (type < 0 ? mFooter.offsetAt(seconds) : mTypeOffsets[type]);
  }

  @Override
  public boolean inDaylightTime(Date date) {
    long seconds = Math.floorDiv(date.getTime(), 1000L);
    int type = typeAt(seconds);
    return type < 0 ? mFooter.isDst(seconds) : mTypeIsDst[type];
  }

  /**
   * The date fields are local standard time; they are turned into a UTC instant with the raw
   * offset.
   */
  @Override
  public int getOffset(int era, int year, int month, int day, int dayOfWeek, int millis) {
    if (era == java.util.GregorianCalendar.BC) {
      year = 1 - year;
    }
    long date = PosixRule.daysFromCivil(year, month + 1, day) * 86400000L + millis - mRawOffset;
    return getOffset(date);
  }

  @Override
  public void setRawOffset(int offsetMillis) {
    mRawOffset = offsetMillis;
  }

  @Override
  public int getRawOffset() {
    return mRawOffset;
  }

  @Override
  public int getDSTSavings() {
    return mFooter != null && mFooter.mStartRule != null ? (mFooter.mDstOffset - mFooter.mStdOffset) * 1000 : 0;
  }

  @Override
  public boolean useDaylightTime() {
    return mFooter != null && mFooter.mStartRule != null;
  }

  /**
   * A POSIX TZ string such as "CET-1CEST,M3.5.0,M10.5.0/3": standard name and offset, optionally
   * a daylight name, offset and the start and end rules (Jn, n or Mm.w.d, each with an optional
   * local time that may be negative or beyond 24 hours).
   */
  static final class PosixRule implements java.io.Serializable {
    final int mStdOffset;  // seconds east of UTC
    final int mDstOffset;
    final int[] mStartRule; // {kind 'J', 'D' or 'M', n or m, w, d, time}; null without daylight time
    final int[] mEndRule;
    private String mText;
    private int mPos;

    PosixRule(String text) {
      mText = text;
      skipName();
      mStdOffset = -parseTime();
      if (mPos < mText.length() && mText.charAt(mPos) != ',') {
        skipName();
        boolean hasOffset = mPos < mText.length() && mText.charAt(mPos) != ',';
        mDstOffset = hasOffset ? -parseTime() : mStdOffset + 3600;
        mPos++; // ','
        mStartRule = parseRule();
        mPos++; // ','
        mEndRule = parseRule();
      } else {
        mDstOffset = mStdOffset;
        mStartRule = null;
        mEndRule = null;
      }
      mText = null;
    }

    private void skipName() {
      if (mText.charAt(mPos) == '<') {
        mPos = mText.indexOf('>', mPos) + 1;
      } else {
        while (mPos < mText.length() && Character.isLetter(mText.charAt(mPos))) {
          mPos++;
        }
      }
    }

    private int parseNumber() {
      int start = mPos;
      while (mPos < mText.length() && Character.isDigit(mText.charAt(mPos))) {
        mPos++;
      }
      return Integer.parseInt(mText.substring(start, mPos));
    }

    /**
     * [+|-]hh[:mm[:ss]] in seconds.
     */
    private int parseTime() {
      int sign = 1;
      if (mText.charAt(mPos) == '-' || mText.charAt(mPos) == '+') {
        sign = mText.charAt(mPos++) == '-' ? -1 : 1;
      }
      int seconds = parseNumber() * 3600;
      for (int factor = 60; factor > 0 && mPos < mText.length() && mText.charAt(mPos) == ':'; factor /= 60) {
        mPos++;
        seconds += parseNumber() * factor;
      }
      return sign * seconds;
    }

    private int[] parseRule() {
      int[] rule = new int[5];
      char c = mText.charAt(mPos);
      if (c == 'J' || c == 'M') {
        mPos++;
      }
      rule[0] = Character.isDigit(c) ? 'D' : c;
      rule[1] = parseNumber();
      if (c == 'M') {
        mPos++;
        rule[2] = parseNumber();
        mPos++;
        rule[3] = parseNumber();
      }
      rule[4] = 7200;
      if (mPos < mText.length() && mText.charAt(mPos) == '/') {
        mPos++;
        rule[4] = parseTime();
      }
      return rule;
    }

    /**
     * Days from 1970-01-01 to the given date of the proleptic Gregorian calendar.
     */
    static long daysFromCivil(long year, int month, int day) {
      year -= month <= 2 ? 1 : 0;
      long era = Math.floorDiv(year, 400);
      long yearOfEra = year - era * 400;
      int monthIndex = (month + 9) % 12;  // March = 0
      long dayOfYear = (153 * monthIndex + 2) / 5 + day - 1;
      long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
      return era * 146097 + dayOfEra - 719468;
    }

    /**
     * The UTC second at which the rule's local time, counted in offsetBefore, is reached in year.
     */
    private static long transition(int[] rule, long year, int offsetBefore) {
      long days;
      if (rule[0] == 'M') {
        long first = daysFromCivil(year, rule[1], 1);
        long monthLength = daysFromCivil(rule[1] == 12 ? year + 1 : year, rule[1] % 12 + 1, 1) - first;
        int firstDayOfWeek = (int) Math.floorMod(first + 4, 7L); // 1970-01-01 was a Thursday
        long day = (rule[3] - firstDayOfWeek + 7) % 7 + (rule[2] - 1) * 7L;
        while (day >= monthLength) {
          day -= 7;
        }
        days = first + day;
      } else {
        days = daysFromCivil(year, 1, 1) + rule[1];
        boolean leap = daysFromCivil(year, 3, 1) - daysFromCivil(year, 2, 1) == 29;
        if (rule[0] == 'J') {
          days += (leap && rule[1] >= 60) ? 0 : -1;  // Jn counts 1 to 365 and never February 29
        }
      }
      return days * 86400 + rule[4] - offsetBefore;
    }

    boolean isDst(long seconds) {
      if (mStartRule == null) {
        return false;
      }
      long day = Math.floorDiv(seconds + mStdOffset, 86400L);
      long year = 1970 + Math.floorDiv(day, 365L);
      while (daysFromCivil(year, 1, 1) > day) {
        year--;
      }
      long start = transition(mStartRule, year, mStdOffset);
      long end = transition(mEndRule, year, mDstOffset);
      return start < end ? (seconds >= start && seconds < end) : (seconds >= start || seconds < end);
    }

    int offsetAt(long seconds) {
      return isDst(seconds) ? mDstOffset : mStdOffset;
    }
  }
}
