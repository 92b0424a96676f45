/*
 * Checks Home's start. Served collections and carousel appear with their info labels, and the menu
 * has its titles in order. Back from a collection's recipes restores the same screen. An empty
 * collections list or an HTTP error shows the error layout. errorShownFor serves one home answer
 * and returns the error text shown.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenu

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * In the Kotlin string, \\\" is a backslash and a quote, so inside the JSON below it parses
     * back to a plain quote.
     */
    private val info = "<li class=\\\"teaser-item__info-item teaser-item__info-item--total-time\\\">1 hr</li>" +
        "<li class=\\\"teaser-item__info-item teaser-item__info-item--skill-level\\\">Easy</li>"

    @Test
    fun startShowsHomeWithServedCollectionsAndCarousel() {
        TestServer().use { server ->
            server.answer("/home", """{"listColection":[{"id":"party","name":"Party cakes"}],
                "listFood":[{"id":"7","name":"Lemon loaf","des":"Sharp and sweet","info":"$info"}]}""")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { screenTexts(activity).contains("Lemon loaf") && screenTexts(activity).contains("Party cakes") }
            val texts = screenTexts(activity)
            // The info items show as their text, total time 1 hr and skill Easy. The full text
            // list is the failure message.
            assertTrue(texts.toString(), texts.containsAll(listOf("Home", "Sharp and sweet", "1 hr", "Easy")))
            // A RoboMenu filled by onCreateOptionsMenu, so the titles can be read in order.
            val menu = RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }
            assertEquals(listOf("Home", "Categories", "Filter", "Shopping List", "Favorites"),
                (0 until menu.size()).map { menu.getItem(it).title.toString() })
        }
    }

    @Test
    fun backFromACollectionsRecipesShowsHomeAsBefore() {
        TestServer().use { server ->
            server.answer("/home", """{"listColection":[{"id":"party","name":"Party cakes"}],"listFood":[{"id":"7","name":"Lemon loaf"}]}""")
            server.answer("/recipes", """[{"id":"5","name":"Fudge cake"}]""")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { screenTexts(activity).containsAll(listOf("Lemon loaf", "Party cakes")) }
            // A snapshot of Home's texts, compared after back.
            val home = screenTexts(activity)
            // Position 0 of the collections list is Party cakes.
            activity.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitUntil { screenTexts(activity).contains("Fudge cake") }
            activity.onBackPressed()
            // Back must give the same texts with the loading view gone, so the wait covers the
            // reload too.
            waitUntil { activity.findViewById<View>(R.id.loadingDialog).visibility == View.GONE && screenTexts(activity) == home }
        }
    }

    @Test
    fun emptyCollectionsShowTheErrorLayout() {
        // Empty collections count as no recipe found even when the carousel has food.
        assertEquals("No recipe found", errorShownFor("""{"listColection":[],"listFood":[{"id":"7","name":"Lemon loaf"}]}""", 200))
    }

    @Test
    fun notFoundShowsTheServersMessage() {
        // A 404's body text becomes the error message.
        assertEquals("Kitchen closed", errorShownFor("Kitchen closed", 404))
    }

    private fun errorShownFor(body: String, code: Int): String {
        TestServer().use { server ->
            server.answer("/home", body, code)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val error = activity.findViewById<View>(R.id.layout_error)
            waitUntil { error.visibility == View.VISIBLE }
            return activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString()
        }
    }
}
