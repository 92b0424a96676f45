package com.ixnotec.goodfood.cakerecipes;

/**
 * Resource ids under the names the screens and adapters use.
 */
public final class AppResources {
  private AppResources() {
  }

  /**
   * The view ids, as aliases of R.id.
   */
  public static final class ViewIds {
    public static final int btnRetry = R.id.btnRetry;
    public static final int caroselViewpager = R.id.caroselViewpager;
    public static final int imvCategory = R.id.imvCategory;
    public static final int imvCheck = R.id.imvCheck;
    public static final int imvCollapse = R.id.imvCollapse;
    public static final int imvHealthy = R.id.imvHealthy;
    public static final int imvLoading = R.id.imvLoading;
    public static final int imvRecipe = R.id.imvRecipe;
    public static final int imvSearch = R.id.imvSearch;
    public static final int imvVegetarian = R.id.imvVegetarian;
    public static final int imv_recipes = R.id.imv_recipes;
    public static final int item_root = R.id.item_root;
    public static final int layoutHealthy = R.id.layoutHealthy;
    public static final int layoutLoading = R.id.layoutLoading;
    public static final int layout_error = R.id.layout_error;
    public static final int loadingDialog = R.id.loadingDialog;
    public static final int mRecyclerView = R.id.mRecyclerView;
    public static final int mSwipeRefreshLayout = R.id.mSwipeRefreshLayout;
    public static final int rlDelete = R.id.rlDelete;
    public static final int tvCount = R.id.tvCount;
    public static final int tvDesc = R.id.tvDesc;
    public static final int tvDescription = R.id.tvDescription;
    public static final int tvErrorMessage = R.id.tvErrorMessage;
    public static final int tvHeader = R.id.tvHeader;
    public static final int tvHealthy = R.id.tvHealthy;
    public static final int tvName = R.id.tvName;
    public static final int tvShowMore = R.id.tvShowMore;
    public static final int tvSkill = R.id.tvSkill;
    public static final int tvTime = R.id.tvTime;
    public static final int tvVegetarian = R.id.tvVegetarian;

    private ViewIds() {
    }
  }
}
