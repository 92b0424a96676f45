/*
 * Checks Favorites and Shopping List, using rows written straight into RecipeDatabaseHelper before
 * the activity starts. openMenu opens a menu item and waits for its title and list. row waits for
 * a laid-out row. The tests cover opening a saved favourite, deleting one in edit mode, keeping an
 * edited shopping item across a reopen, and deleting a shopping item.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.activity.RecipeDetailActivity
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.c.RecipeDatabaseHelper
import com.ixnotec.goodfood.cakerecipes.model.Detail
import com.ixnotec.goodfood.cakerecipes.model.ShoppingList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Favorites and Shopping List, with no recipe server running. */
@RunWith(RobolectricTestRunner::class)
class SavedListsTest {
    /**
     * The app's own database, written before the screens open and read after they act.
     */
    private val database = RecipeDatabaseHelper(RuntimeEnvironment.getApplication())

    /**
     * Detail ids are 1, 2, … in argument order. Each method text is Bake plus the name, for
     * example Bake Fudge cake.
     */
    private fun saveFavorites(vararg names: String) = names.forEachIndexed { index, recipe ->
        database.insertDetail(Detail().apply { id = "${index + 1}"; name = recipe; method = "Bake $recipe" })
    }

    /**
     * ids start at 51, so the second item gets 52.
     */
    private fun saveShopping(vararg names: String) = names.forEachIndexed { index, recipe ->
        database.insertShoppingList(ShoppingList().apply { id = index + 51; name = recipe; ingredient = "eggs" })
    }

    private fun openMenu(index: Int): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(index)
        // Waits for the title from menuTitles and for the screen's empty-message view.
        waitUntil { activity.title == RecipeAppConstants.INSTANCE.menuTitles[index] && activity.findViewById<View>(R.id.tvEmpty) != null }
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Either the list is empty or its first row is laid out.
        waitUntil { list.adapter!!.itemCount == 0 || list.findViewHolderForAdapterPosition(0) != null }
        return activity to list
    }

    private fun RecyclerView.row(position: Int): View {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun favoritesListTheSavedRecipesAndATapOpensTheSavedCopy() {
        saveFavorites("Lemon loaf", "Fudge cake")
        // Menu index 4 is Favorites.
        val (activity, list) = openMenu(4)
        waitUntil { screenTexts(activity).containsAll(listOf("Lemon loaf", "Fudge cake")) }
        list.row(1).performClick()
        // Builds the detail from the intent the tap started.
        val detail = Robolectric.buildActivity(RecipeDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The saved copy shows without a server, and the button offers removal because the recipe
        // is a favourite.
        waitUntil { screenTexts(detail).containsAll(listOf("Fudge cake", "Bake Fudge cake", "Remove from favourites")) }
    }

    @Test
    fun editShowsDeleteWhichRemovesTheFavorite() {
        saveFavorites("Lemon loaf")
        val (activity, list) = openMenu(4)
        // The delete control stays hidden until edit mode.
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.rlDelete).visibility)
        activity.findViewById<View>(R.id.btnEdit).performClick()
        waitUntil { list.row(0).findViewById<View>(R.id.rlDelete).isShown }
        list.row(0).findViewById<View>(R.id.rlDelete).performClick()
        // Deleting removes the stored detail at once.
        assertEquals(0, database.getAllDetails().size)
        waitUntil { screenTexts(activity).contains("No favourite recipes yet") }
    }

    @Test
    fun shoppingListShowsTheItemsAndKeepsAnEditedItem() {
        saveShopping("Lemon loaf", "Fudge cake")
        // Menu index 3 is Shopping List.
        val (activity, list) = openMenu(3)
        waitUntil { screenTexts(activity).containsAll(listOf("Lemon loaf", "Fudge cake")) }
        // The edit stays in the row until Save calls ShoppingListFragment's save callback.
        list.row(1).findViewById<EditText>(R.id.etIngredient).setText("eggs, cocoa")
        list.row(1).findViewById<View>(R.id.btnSave).performClick()
        // The second row reads back recipe_id 52, the id it was inserted with.
        assertEquals(52, database.getAllShoppingLists()[1].recipe_id)
        // A fresh activity loads the list from the database again, so the edited text proves it
        // was stored.
        val (reopened, _) = openMenu(3)
        waitUntil { screenTexts(reopened).contains("eggs, cocoa") }
    }

    @Test
    fun deleteRemovesTheShoppingListItem() {
        saveShopping("Lemon loaf")
        val (activity, list) = openMenu(3)
        // ShoppingListFragment's delete callback removes the database row, drops it from items,
        // and calls showItems.
        list.row(0).findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(0, database.getAllShoppingLists().size)
        // With the last item gone, showItems reveals the empty message.
        waitUntil { screenTexts(activity).contains("The shopping list is empty") }
    }
}
