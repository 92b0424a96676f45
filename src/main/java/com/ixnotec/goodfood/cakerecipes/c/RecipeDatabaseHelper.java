/*
 * Keeps two SQLite tables, one of saved recipe details and one of shopping list entries, and maps
 * their rows to Detail and ShoppingList objects. onCreate builds both tables the first time the
 * database is opened. The read methods pull columns by position, so their indices depend on the
 * column order written in onCreate. Every method opens the database with getWritableDatabase.
 * Write methods close it when done, while read methods close only their cursor.
 */
package com.ixnotec.goodfood.cakerecipes.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnotec.goodfood.cakerecipes.model.Detail;
import com.ixnotec.goodfood.cakerecipes.model.ShoppingList;

import java.util.ArrayList;

public final class RecipeDatabaseHelper extends SQLiteOpenHelper {
  /**
   * SQLiteOpenHelper compares this with the version stored in the database file to decide whether
   * to call onCreate or onUpgrade.
   */
  private static int databaseVersion = 1;

  private static String databaseName = "bbcfood";

  private static String detailTable = "tbl_detail";

  private static String shoppingListTable = "tbl_shopping_list";

  /**
   * Auto-increment row key of the detail table. It is separate from the text id column, which
   * holds the recipe id that every lookup and delete here matches on.
   */
  private static String detailTblIdColumn = "tbl_id";

  private static String detailIdColumn = "id";

  private static String detailNameColumn = "name";

  private static String detailImageColumn = "image";

  private static String detailDesColumn = "des";

  private static String detailInfoColumn = "info";

  private static String detailIngredientColumn = "ingredient";

  private static String detailListIngredientColumn = "list_ingredient";

  private static String detailMethodColumn = "method";

  private static String detailTimeColumn = "time_detail";

  private static String detailNutritionColumn = "nutrition";

  private static String detailListTpColumn = "list_tp";

  /**
   * Row key of the shopping table. It is assigned by SQLite and used by update and delete;
   * recipe_id is a separate column.
   */
  private static String shoppingIdColumn = "id";

  private static String shoppingRecipeIdColumn = "recipe_id";

  private static String shoppingNameColumn = "name";

  private static String shoppingIngredientColumn = "ingredient";

  /**
   * Returns a blank Detail, never null, when no row has this id. If several rows share the id,
   * only the first one returned is read. Indices 0 to 11 follow the column order in onCreate.
   */
  public final Detail loadDetail(String detailId) {
    SQLiteDatabase db = this.getWritableDatabase();
    Detail detail = new Detail();
    // The id is bound through the ? placeholder, so its text is never spliced into the SQL.
    Cursor cursor = db.rawQuery("SELECT * FROM " + detailTable + " where " + detailIdColumn + " = ?", new String[] { detailId });
    if(cursor.moveToFirst()) {
      detail.setTblId(cursor.getInt(0));
      detail.setId(cursor.getString(1));
      detail.setName(cursor.getString(2));
      detail.setImage(cursor.getString(3));
      detail.setDes(cursor.getString(4));
      detail.setInfo(cursor.getString(5));
      detail.setIngredient(cursor.getString(6));
      detail.setListIngredient(cursor.getString(7));
      detail.setMethod(cursor.getString(8));
      detail.setTimeDetail(cursor.getString(9));
      detail.setNutrition(cursor.getString(10));
      detail.setListTp(cursor.getString(11));
    }

    cursor.close();
    return detail;
  }

  public RecipeDatabaseHelper(Context context) {
    super(context, databaseName, null, databaseVersion);
  }

  /**
   * An empty table makes moveToFirst false and yields an empty list. Otherwise every row is mapped
   * by the same positional indices as loadDetail.
   */
  public final ArrayList<Detail> getAllDetails() {
    ArrayList<Detail> detailsList = new ArrayList<>();
    String selectQuery = "SELECT  * FROM " + detailTable;
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    if(cursor.moveToFirst()) {
      do {
        Detail detail = new Detail();
        detail.setTblId(cursor.getInt(0));
        detail.setId(cursor.getString(1));
        detail.setName(cursor.getString(2));
        detail.setImage(cursor.getString(3));
        detail.setDes(cursor.getString(4));
        detail.setInfo(cursor.getString(5));
        detail.setIngredient(cursor.getString(6));
        detail.setListIngredient(cursor.getString(7));
        detail.setMethod(cursor.getString(8));
        detail.setTimeDetail(cursor.getString(9));
        detail.setNutrition(cursor.getString(10));
        detail.setListTp(cursor.getString(11));
        detailsList.add(detail);
      } while(cursor.moveToNext());
    }

    cursor.close();
    return detailsList;
  }

  /**
   * Removes the row whose key equals id; an id with no row deletes nothing and raises no error.
   */
  public final void deleteShoppingList(int id) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete(shoppingListTable, shoppingIdColumn + " = ?", new String[] { String.valueOf(id) });
    db.close();
  }

  /**
   * tbl_id is left out so SQLite assigns it. There is no duplicate check, so inserting the same
   * recipe id twice stores two rows; containsDetail can be checked first.
   */
  public final void insertDetail(Detail detail) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(detailIdColumn, detail.getId());
    values.put(detailNameColumn, detail.getName());
    values.put(detailImageColumn, detail.getImage());
    values.put(detailDesColumn, detail.getDes());
    values.put(detailInfoColumn, detail.getInfo());
    values.put(detailIngredientColumn, detail.getIngredient());
    values.put(detailListIngredientColumn, detail.getListIngredient());
    values.put(detailMethodColumn, detail.getMethod());
    values.put(detailTimeColumn, detail.getTimeDetail());
    values.put(detailNutritionColumn, detail.getNutrition());
    values.put(detailListTpColumn, detail.getListTp());
    db.insert(detailTable, null, values);
    db.close();
  }

  /**
   * The item's getId() value goes into recipe_id, and the row key is assigned by SQLite. A null
   * item still inserts a row, with all three columns null.
   */
  public final void insertShoppingList(ShoppingList item) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(shoppingRecipeIdColumn, item != null?Integer.valueOf(item.getId()):null);
    values.put(shoppingNameColumn, item != null?item.getName():null);
    values.put(shoppingIngredientColumn, item != null?item.getIngredient():null);
    db.insert(shoppingListTable, null, values);
    db.close();
  }

  /**
   * Columns 0 to 3 are read as key, recipe_id, name and ingredient, matching the shopping table's
   * creation order.
   */
  public final ArrayList<ShoppingList> getAllShoppingLists() {
    ArrayList<ShoppingList> shoppingList = new ArrayList<>();
    String selectQuery = "SELECT  * FROM " + shoppingListTable;
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    if(cursor.moveToFirst()) {
      do {
        ShoppingList item = new ShoppingList();
        item.setId(cursor.getInt(0));
        item.setRecipe_id(cursor.getInt(1));
        item.setName(cursor.getString(2));
        item.setIngredient(cursor.getString(3));
        shoppingList.add(item);
      } while(cursor.moveToNext());
    }

    cursor.close();
    return shoppingList;
  }

  /**
   * The row is matched by the item's getId(), and recipe_id is rewritten from getRecipe_id(). For
   * a null item, String.valueOf gives "null", which matches no integer key, so nothing is updated.
   */
  public final void updateShoppingList(ShoppingList item) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(shoppingRecipeIdColumn, item != null?Integer.valueOf(item.getRecipe_id()):null);
    values.put(shoppingNameColumn, item != null?item.getName():null);
    values.put(shoppingIngredientColumn, item != null?item.getIngredient():null);
    db.update(shoppingListTable, values, shoppingIdColumn + " = ?", new String[] { String.valueOf(item != null?Integer.valueOf(item.getId()):null) });
    db.close();
  }

  /**
   * Deletes every row with this recipe id, including duplicates left by repeated inserts.
   */
  public final void deleteDetail(String detailId) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete(detailTable, detailIdColumn + " = ?", new String[] { detailId });
    db.close();
  }

  /**
   * Only the row count is checked, and the cursor is closed on both branches before returning.
   */
  public final boolean containsDetail(String detailId) {
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery("Select * from " + detailTable + " where " + detailIdColumn + " = ?", new String[] { detailId });
    if(cursor.getCount() > 0) {
      cursor.close();
      return true;
    } else {
      cursor.close();
      return false;
    }
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    // The column order here fixes the cursor indices that loadDetail and getAllDetails rely on;
    // inserting a column in the middle would shift them. IF NOT EXISTS makes a repeated run
    // harmless.
    String createDetailTable = "CREATE TABLE IF NOT EXISTS " + detailTable + "(" + detailTblIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + detailIdColumn + " TEXT," + detailNameColumn + " TEXT," + detailImageColumn + " TEXT," + detailDesColumn + " TEXT," + detailInfoColumn + " TEXT," + detailIngredientColumn + " TEXT," + detailListIngredientColumn + " TEXT," + detailMethodColumn + " TEXT," + detailTimeColumn + " TEXT," + detailNutritionColumn + " TEXT," + detailListTpColumn + " TEXT)";
    String createShoppingTable = "CREATE TABLE IF NOT EXISTS " + shoppingListTable + "(" + shoppingIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + shoppingRecipeIdColumn + " INTEGER," + shoppingNameColumn + " TEXT," + shoppingIngredientColumn + " TEXT)";
    sqLiteDatabase.execSQL(createDetailTable);
    sqLiteDatabase.execSQL(createShoppingTable);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
  }
}
