/*
 * Checks the Categories screen against TestServer answers. Sections and entries are listed, and an
 * entry opens its recipes. Back reloads the categories. A first page of twenty groups asks for the
 * next page only once its end is reached. A failed load shows an error that retry clears. Every
 * test goes through openCategories, which first answers the home request MainActivity makes on
 * start.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.home.CategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    /**
     * Builds a JSON array of groups numbered from to to, each with one entry. groups(1, 2) gives
     * Group 1 holding Entry 1 (id c1, count 1) and Group 2 holding Entry 2 (id c2, count 2).
     */
    private fun groups(from: Int, to: Int) = (from..to).joinToString(",", "[", "]") {
        """{"type":"Group $it","list":[{"id":"c$it","name":"Entry $it","count":"$it"}]}"""
    }

    private fun openCategories(server: TestServer): MainActivity {
        server.answer("/home", """{"listColection":[],"listFood":[]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Menu index 1 is Categories, in the menu order HomeTest checks.
        shadowOf(activity).clickMenuItem(1)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is CategoryFragment }
        return activity
    }

    @Test
    fun categoriesShowSectionsAndAnEntryOpensItsRecipes() {
        TestServer().use { server ->
            server.answer("/categories", groups(1, 2))
            // The entry's recipes are asked for by its id, 36 at offset 0.
            server.answer("/recipes?category=c2&limit=36&offset=0", """[{"id":"5","name":"Fudge cake","des":"Dark"}]""")
            val activity = openCategories(server)
            // An entry's count is shown with a recipes suffix, so count 1 reads 1 recipes.
            waitUntil { screenTexts(activity).containsAll(listOf("Group 1", "Entry 1", "1 recipes", "Group 2", "Entry 2")) }
            assertEquals("Categories", activity.title)
            val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            // Rows run header then entry per group: 0 Group 1, 1 Entry 1, 2 Group 2, 3 Entry 2.
            // Position 3 is therefore Entry 2.
            list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
            waitUntil { screenTexts(activity).contains("Fudge cake") }
            assertEquals("Entry 2", activity.title)
            activity.onBackPressed()
            // Back triggers a second /categories request rather than showing the earlier rows.
            waitUntil { activity.title == "Categories" && server.requests.count { it == "/categories" } == 2 }
            waitUntil { screenTexts(activity).contains("Entry 2") }
            // Still four rows after the reload, so the reloaded groups replace the old ones
            // instead of being appended.
            assertEquals(4, activity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        }
    }

    @Test
    fun reachingTheEndLoadsTheNextPage() {
        TestServer().use { server ->
            server.answer("/categories", groups(1, 20))
            // The next page is asked for with an empty query, limit 20 and offset 20.
            server.answer("/categories?query=&limit=20&offset=20", groups(21, 21))
            val activity = openCategories(server)
            val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            // Twenty groups of one entry each give 20 × 2 = 40 rows.
            waitUntil { list.adapter?.itemCount == 40 }
            // No next page is requested before the end of the list is reached.
            assertTrue(server.requests.none { it.contains("offset=20") })
            list.scrollToPosition(39)
            // Reaching row 39 loads group 21, adding its header and entry: 40 + 2 = 42.
            waitUntil { list.adapter?.itemCount == 42 }
            list.scrollToPosition(41)
            waitUntil { screenTexts(activity).contains("Entry 21") }
        }
    }

    @Test
    fun aFailedLoadShowsTheCategoryErrorAndRetryLoadsAgain() {
        TestServer().use { server ->
            server.answer("/categories", "", 500)
            val activity = openCategories(server)
            val error = activity.findViewById<View>(R.id.layout_error)
            waitUntil { error.isShown }
            // The screen shows its own message, not the server's empty body.
            assertEquals("Could not load the categories", activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
            // The answer is changed before retry, so the retried request succeeds.
            server.answer("/categories", groups(1, 1))
            activity.findViewById<View>(R.id.btnRetry).performClick()
            waitUntil { screenTexts(activity).contains("Entry 1") }
            assertEquals(View.GONE, error.visibility)
        }
    }
}
