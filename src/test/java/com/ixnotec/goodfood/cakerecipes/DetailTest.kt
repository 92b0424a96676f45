/*
 * Checks RecipeDetailActivity against TestServer. A carousel card opens the detail, and its
 * shopping button stores a shopping row. The favourite button saves and then removes the recipe in
 * RecipeDatabaseHelper. An unknown id shows the server's message. The activity gets the id under
 * RecipeAppConstants' detailIdKey, either set directly or carried by the intent MainActivity
 * started.
 */
package com.ixnotec.goodfood.cakerecipes

import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.Button
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.activity.RecipeDetailActivity
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.c.RecipeDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * One detail answer shared by the tests. Its info holds a total-time item whose text, 1 hr, is
     * expected on screen.
     */
    private val detail = """{"id":"7","name":"Lemon loaf","des":"Sharp and sweet","ingredient":"2 lemons","method":"1. Bake",
        "nutrition":"Calories: 300 kcal","info":"<li class=\"teaser-item__info-item teaser-item__info-item--total-time\">1 hr</li>"}"""
    /**
     * The app's own database, so the tests read what the activity wrote.
     */
    private val database = RecipeDatabaseHelper(RuntimeEnvironment.getApplication())

    private fun openDetail(id: String) = Robolectric.buildActivity(RecipeDetailActivity::class.java,
        Intent().putExtra(RecipeAppConstants.INSTANCE.detailIdKey, id)).setup().get()

    @Test
    fun aCarouselCardOpensItsDetailAndAddsItToTheShoppingList() {
        TestServer().use { server ->
            server.answer("/home", """{"listColection":[],"listFood":[{"id":"7","name":"Lemon loaf"}]}""")
            server.answer("/detail?id=7", detail)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { screenTexts(main).contains("Lemon loaf") }
            val pager = main.findViewById<ViewPager>(R.id.caroselViewpager)
            // Page 0 is the single food in the home answer, Lemon loaf.
            pager.getChildAt(0).performClick()
            // Robolectric records the started activity instead of launching it, so the test builds
            // the detail from that intent.
            val intent = shadowOf(main).nextStartedActivity
            val activity = Robolectric.buildActivity(RecipeDetailActivity::class.java, intent).setup().get()
            waitUntil { screenTexts(activity).contains("Sharp and sweet") }
            assertTrue(screenTexts(activity).containsAll(listOf("Lemon loaf", "1 hr", "2 lemons", "1. Bake", "Calories: 300 kcal")))
            activity.findViewById<Button>(R.id.btnShopping).performClick()
            // single() also checks that one click stored exactly one row.
            val row = database.getAllShoppingLists().single()
            // recipe_id is the detail's string id 7 as a number, and ingredient is the detail's
            // ingredient text.
            assertEquals(listOf(7, "Lemon loaf", "2 lemons"), listOf(row.recipe_id, row.name, row.ingredient))
        }
    }

    @Test
    fun theFavouriteControlSavesAndRemovesTheRecipe() {
        TestServer().use { server ->
            server.answer("/detail?id=7", detail)
            val activity = openDetail("7")
            val favorite = activity.findViewById<Button>(R.id.btnFavorite)
            // The button becomes visible only after the detail has loaded.
            waitUntil { favorite.isShown }
            assertEquals("Save to favourites", favorite.text.toString())
            favorite.performClick()
            // Saving stores the loaded detail under its id, and the label switches to removal.
            assertEquals("Lemon loaf", database.loadDetail("7").name)
            assertEquals("Remove from favourites", favorite.text.toString())
            favorite.performClick()
            // The second click deletes the stored detail, and the label switches back.
            assertFalse(database.containsDetail("7"))
            assertEquals("Save to favourites", favorite.text.toString())
        }
    }

    @Test
    fun anUnknownIdShowsTheServersMessage() {
        TestServer().use { server ->
            server.answer("/detail?id=9", "No recipe with id 9", 404)
            val activity = openDetail("9")
            waitUntil { screenTexts(activity).contains("No recipe with id 9") }
            // No favourite button for a detail that failed to load.
            assertFalse(activity.findViewById<Button>(R.id.btnFavorite).isShown)
        }
    }
}
