/*
 * Stores and reads counters, timestamps and strings in app-private preferences under fixed key
 * names. A caller gets a key name from one of the getters, then passes it with a Context to the
 * matching put or get method. Keys that were never written read back as 0, 0L or an empty string,
 * so callers cannot tell an absent value from a stored zero or empty one.
 */
package com.ixnotec.goodfood.cakerecipes.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single instance over one preferences file named by prefsName. Every accessor opens that file
 * private to the app.
 */
public final class SharedPrefsHelper {
  public static final SharedPrefsHelper INSTANCE = new SharedPrefsHelper();

  /**
   * Every read and write goes through this one file name, so changing it makes all earlier stored
   * values unreachable.
   */
  private static String prefsName = "bbcfood_prefs";

  private static String adsCountKey = "count_ads";

  private static String rateCountKey = "count_rate";

  private static String checkRateCountKey = "count_check_rate";

  private static String saveAdsKey = "save_ads";

  private static String timeShowFullKey = "time_show_full";

  private static String currentCaroselKey = "current_carosel";

  private static String sourceKey = "abi_nguon";

  private SharedPrefsHelper() {
  }

  public final String getAdsCountKey() {
    return adsCountKey;
  }

  public final String getRateCountKey() {
    return rateCountKey;
  }

  public final String getCheckRateCountKey() {
    return checkRateCountKey;
  }

  public final String getSaveAdsKey() {
    return saveAdsKey;
  }

  public final String getTimeShowFullKey() {
    return timeShowFullKey;
  }

  public final String getCurrentCaroselKey() {
    return currentCaroselKey;
  }

  public final String getSourceKey() {
    return sourceKey;
  }

  /**
   * Returns "" for a missing key; if the key holds a value of another type, SharedPreferences
   * throws a ClassCastException instead.
   */
  public final String getString(Context context, String key) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return preferences.getString(key, "");
  }

  public final void putInt(Context context, String key, int value) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    // apply() updates the in-memory copy at once and writes to disk in the background, so a
    // following getInt in the same process already sees the new value.
    preferences.edit().putInt(key, value).apply();
  }

  public final void putLong(Context context, String key, long value) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    preferences.edit().putLong(key, value).apply();
  }

  public final void putString(Context context, String key, String value) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    preferences.edit().putString(key, value).apply();
  }

  /**
   * Default 0 is also what a counter starts from on first use, since reads before any putInt
   * return it.
   */
  public final int getInt(Context context, String key) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return preferences.getInt(key, 0);
  }

  /**
   * Returns 0L when the key was never written, for example before any putLong under that key.
   */
  public final long getLong(Context context, String key) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return preferences.getLong(key, 0L);
  }
}
