package com.ixnotec.goodfood.cakerecipes.b;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Holds shared key names and UI values as one instance reached through INSTANCE; the private
 * constructor keeps it the only one.
 */
public final class RecipeAppConstants {
  public static final RecipeAppConstants INSTANCE = new RecipeAppConstants();
  private static final int initialIndex;

  /**
   * Index 0 here is "Home", matching initialIndex. getMenuTitles hands out this same list, so any
   * change made through it is seen by every caller.
   */
  private static final ArrayList<String> menuTitles = CollectionsKt.arrayListOf("Home", "Categories", "Filter", "Shopping List", "Favorites");

  private static String toolbarTitleKey = "toolbar_title";

  private static String fromKey = "from_titaho";

  private static String separator = "/";

  private static String recipeCategoryIdKey = "recipe_category_id";

  private static String recipeCategoryNameKey = "recipe_category_name";

  private static String detailIdKey = "detail_id";

  private static String filterIdKey = "filter_id";

  private static String minCaloKey = "min_calo";

  private static String maxCaloKey = "max_calo";

  private static int defaultLimit = 36;

  private static float fullAlpha = 1.0F;

  private static float dimAlpha = 0.6F;

  // Remaining alpha between full and dimmed
  private static float faintAlpha = fullAlpha - dimAlpha;

  private RecipeAppConstants() {
  }

  public final String getToolbarTitleKey() {
    return toolbarTitleKey;
  }

  public final String getFromKey() {
    return fromKey;
  }

  public final String getSeparator() {
    return separator;
  }

  public final String getRecipeCategoryIdKey() {
    return recipeCategoryIdKey;
  }

  public final String getRecipeCategoryNameKey() {
    return recipeCategoryNameKey;
  }

  public final String getDetailIdKey() {
    return detailIdKey;
  }

  public final String getFilterIdKey() {
    return filterIdKey;
  }

  public final String getMinCaloKey() {
    return minCaloKey;
  }

  public final String getMaxCaloKey() {
    return maxCaloKey;
  }

  public final int getDefaultLimit() {
    return defaultLimit;
  }

  public final float getFullAlpha() {
    return fullAlpha;
  }

  public final float getDimAlpha() {
    return dimAlpha;
  }

  public final float getFaintAlpha() {
    return faintAlpha;
  }

  public final int getInitialIndex() {
    return initialIndex;
  }

  public final ArrayList<String> getMenuTitles() {
    return menuTitles;
  }

  static {
    // These reassign values the field initializers already set. faintAlpha was computed from those
    // initializer values before this block runs (1.0 - 0.6, about 0.4), so editing only these
    // lines leaves faintAlpha unchanged.
    fullAlpha = 1.0F;
    dimAlpha = 0.6F;
    initialIndex = 0;
  }
}
