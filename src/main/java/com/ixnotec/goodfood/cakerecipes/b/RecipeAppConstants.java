/*
 * Holds one shared instance with fixed values read through getters: string keys, a default limit
 * of 36, three page scale values, a starting index of 0 and five menu titles. Nothing here changes
 * after class initialisation, because no setters are exposed.
 */
package com.ixnotec.goodfood.cakerecipes.b;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class RecipeAppConstants {
  /**
   * The private constructor keeps this the only instance, so callers reach every value through it.
   */
  public static final RecipeAppConstants INSTANCE = new RecipeAppConstants();
  private static final int initialIndex = 0;

  /**
   * The getter hands out this same list rather than a copy, so a caller that adds or removes
   * titles changes what every other caller sees.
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

  /**
   * The scaleStep field below is computed when the class initialises, from the two fields declared
   * before it: 1.0 minus 0.6 gives 0.4. Moving it above them would make it read 0 for both and
   * give 0.
   */
  private static float fullScale = 1.0F;

  private static float sideScale = 0.6F;

  // Scale lost per page away from the centre
  private static float scaleStep = fullScale - sideScale;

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

  public final float getFullScale() {
    return fullScale;
  }

  public final float getSideScale() {
    return sideScale;
  }

  public final float getScaleStep() {
    return scaleStep;
  }

  public final int getInitialIndex() {
    return initialIndex;
  }

  public final ArrayList<String> getMenuTitles() {
    return menuTitles;
  }
}
