/*
 * Converts between strings and char arrays and overwrites char arrays in place with a pad
 * character. wipeAll applies wipe to each list element, and wipe consults isNullOrEmpty so that
 * null or empty arrays are never filled. Null and empty inputs map the same way in each helper:
 * toCharArray gives an empty array, newString gives null, and wipeAll gives an empty list. Every
 * method also reads and rewrites the static ints counter and state, so all callers touch the same
 * two fields.
 */
package com.cardinalcommerce.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Helpers for handling sensitive values kept in char arrays. */
public abstract class CharArrayUtils {
  /**
   * Value written into every slot by wipe; nothing in this class reassigns it.
   */
  private static char PAD_CHAR = '0';
  private static int counter = 1;
  private static int state;

  static {
    // Each method reads counter or state, adds a constant through bit operations and stores the
    // result reduced with % 128. Here state starts at 84: (1 | 83) << 1 is 166, 1 ^ 83 is 82, and
    // 166 - 82 gives 84, which is 1 + 83.
    int i = 1 ^ 83;
    int i1 = (1 & 83 | i) << 1;
    int i2 = -i;
    int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
    state = i3 % 128;
    int i4 = i3 % 2;
  }

  /** Returns the characters of the value, or an empty array for null or empty input. */
  public static char[] toCharArray(String value) {
    int current = state;
    int i = (current ^ 33) + ((current & 33) << 1);
    counter = i % 128;
    int i1 = i % 2;
    if (value != null) {
      int i2 = (current & ~75 | ~current & 75) + ((current & 75) << 1);
      counter = i2 % 128;
      int i3 = i2 % 2;
      if (!value.isEmpty()) {
        // String.toCharArray returns a new array, so wiping the result later leaves the String
        // untouched.
        char[] result = value.toCharArray();
        int i4 = counter + 81;
        state = i4 % 128;
        int i5 = i4 % 2;
        return result;
      }
    }
    // Both null and empty input end here, and each call gets a fresh zero-length array.
    char[] result = new char[0];
    int current1 = state;
    int i2 = current1 & 31;
    int i3 = ((current1 | 31) & ~i2) + (i2 << 1);
    counter = i3 % 128;
    if (i3 % 2 == 0) {
      throw null;
    }
    return result;
  }

  /** Overwrites every array in the list; a null list yields a new empty list. */
  public static List<char[]> wipeAll(List<char[]> data) {
    int current = counter;
    int i = (current ^ 7) + ((current & 7) << 1);
    state = i % 128;
    int i1 = i % 2;
    if (data == null) {
      // A null list yields a new mutable list rather than null, so callers can always iterate the
      // result.
      ArrayList<char[]> empty = new ArrayList<char[]>();
      int i2 = (-1 << 1) - ~(counter + 24);
      state = i2 % 128;
      int i3 = i2 % 2;
      return empty;
    }
    // Each element is wiped in place and the same list object is returned; entries are
    // overwritten, not removed.
    Iterator<char[]> iterator = data.iterator();
    int current1 = counter;
    int i2 = (current1 | 35) << 1;
    int i3 = -(~current1 & 35 | current1 & ~35);
    while (true) {
      int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
      state = i4 % 128;
      int i5 = i4 % 2;
      if (!iterator.hasNext()) {
        int i6 = counter + 121;
        state = i6 % 128;
        if (i6 % 2 != 0) {
          throw null;
        }
        return data;
      }
      int i6 = state + 125;
      counter = i6 % 128;
      int i7 = i6 % 2;
      // For a null or empty element wipe returns a new array, which is discarded here, so such
      // entries stay as they were.
      wipe(iterator.next());
      int current2 = counter;
      i2 = current2 & 21;
      i3 = current2 ^ 21 | i2;
    }
  }

  /** Fills the array with the pad character. */
  public static char[] wipe(char[] data) {
    int current = state;
    int i = current & 77;
    int i1 = current ^ 77 | i;
    int i2 = (i & i1) + (i1 | i);
    counter = i2 % 128;
    int i3 = i2 % 2;
    if (isNullOrEmpty(data)) {
      int current1 = state;
      int i4 = ((current1 | 65) << 1) - (current1 ^ 65);
      counter = i4 % 128;
      char[] empty = i4 % 2 == 0 ? new char[1] : new char[0];
      int i5 = current1 & 1;
      int i6 = ((current1 ^ 1 | i5) << 1) - ((current1 | 1) & ~i5);
      counter = i6 % 128;
      int i7 = i6 % 2;
      return empty;
    }
    // Overwrites the caller's array itself; the returned reference is the argument, so no copy is
    // made.
    Arrays.fill(data, PAD_CHAR);
    int i4 = counter + 75;
    state = i4 % 128;
    int i5 = i4 % 2;
    return data;
  }

  /**
   * Returns true for null or a zero-length array and false otherwise, so a one-element array gives
   * false.
   */
  public static boolean isNullOrEmpty(char[] data) {
    int current = counter;
    int i = current & 27;
    int i1 = (~i & (current | 27)) + (i << 1);
    state = i1 % 128;
    if (i1 % 2 != 0) {
      throw null;
    }
    if (data != null) {
      int i2 = current | 69;
      int i3 = (i2 << 1) - (i2 & ~(current & 69));
      state = i3 % 128;
      int i4 = i3 % 2;
      if (data.length != 0) {
        int i5 = current & 101;
        int i6 = i5 + (current ^ 101 | i5);
        state = i6 % 128;
        if (i6 % 2 != 0) {
          throw null;
        }
        return false;
      }
    }
    int i2 = current & ~65 | ~current & 65;
    int i3 = (current & 65) << 1;
    int i4 = (i2 & i3) + (i2 | i3);
    state = i4 % 128;
    int i5 = i4 % 2;
    return true;
  }

  /** Returns a string of the characters, or null for null or empty input. */
  public static String newString(char[] data) {
    int current = counter;
    int i = current & 25;
    int i1 = i - ~(current ^ 25 | i) - 1;
    state = i1 % 128;
    int i2 = i1 % 2;
    if (data != null) {
      int i3 = current & 61;
      int i4 = -(-(current ^ 61 | i3));
      int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
      state = i5 % 128;
      if (i5 % 2 != 0) {
        int length = data.length;
        throw null;
      }
      // An empty array gives null rather than an empty string.
      if (data.length != 0) {
        // The String constructor copies the characters, so wiping data afterward does not change
        // the result.
        String result = new String(data);
        int current1 = counter;
        int i6 = (current1 ^ 55) + ((current1 & 55) << 1);
        state = i6 % 128;
        if (i6 % 2 != 0) {
          int i7 = 81 / 0;
        }
        return result;
      }
    }
    int current1 = state;
    int i3 = (current1 & 44) + (current1 | 44) - 1;
    counter = i3 % 128;
    if (i3 % 2 == 0) {
      int i4 = 70 / 0;
    }
    return null;
  }

  /**
   * Appends each array in list order, so arrays holding ab and c give abc; unlike wipeAll it has
   * no null check on the list.
   */
  public static String concat(List<char[]> data) {
    StringBuilder result = new StringBuilder();
    Iterator<char[]> iterator = data.iterator();
    int current = counter;
    int i = ((current | 49) << 1) - (current ^ 49);
    state = i % 128;
    int i1 = i % 2;
    while (iterator.hasNext()) {
      int current1 = counter;
      int i2 = (-1 << 1) - ~(((current1 | 122) << 1) - (current1 ^ 122));
      state = i2 % 128;
      int i3 = i2 % 2;
      result.append(iterator.next());
      int current2 = counter;
      int i4 = current2 ^ 39;
      int i5 = (current2 & 39 | i4) << 1;
      int i6 = -i4;
      int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
      state = i7 % 128;
      int i8 = i7 % 2;
    }
    String resultAsString = result.toString();
    int current1 = counter;
    int i2 = ((current1 | 57) << 1) - (~current1 & 57 | current1 & ~57);
    state = i2 % 128;
    if (i2 % 2 != 0) {
      throw null;
    }
    return resultAsString;
  }
}
