/*
 * Checks the Filter screen. Checked entries and a calorie range build the filtered recipes
 * request. A group of two shows all its entries. Show more and collapse change the number of rows.
 * openFilter serves an empty home and one filter group, opens the third menu item, and waits for
 * the group header.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.home.FilterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterTest {
    /**
     * One filter group as JSON. group("Taste", 4) gives title Taste with entries Taste 1 to Taste
     * 4, whose ids are taste1 to taste4.
     */
    private fun group(title: String, count: Int) = (1..count).joinToString(",", """{"title":"$title","list":[""", "]}") {
        """{"id":"${title.lowercase()}$it","name":"$title $it"}"""
    }

    private fun openFilter(server: TestServer, group: String): Pair<MainActivity, RecyclerView> {
        server.answer("/home", """{"listColection":[],"listFood":[]}""")
        server.answer("/filters", "[$group]")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(2)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is FilterFragment }
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Group headers end with their entry count in brackets, such as Taste(4), so this waits
        // for the header to be drawn.
        waitUntil { screenTexts(activity).any { it.endsWith(")") } }
        return activity to list
    }

    /**
     * Waits for the row to be laid out before clicking a view inside it.
     */
    private fun RecyclerView.click(position: Int, id: Int) {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun checkedEntriesAndACalorieRangeListTheMatchingRecipes() {
        TestServer().use { server ->
            server.answer("/recipes?ids=taste1%2Ftaste3&min=100&max=400&limit=36&offset=0", """[{"id":"5","name":"Fudge cake"}]""")
            val (activity, list) = openFilter(server, group("Taste", 4))
            assertTrue(screenTexts(activity).containsAll(listOf("Taste(4)", "Taste 1", "Taste 3", "Show more")))
            // The header sits at 0, so position 1 is Taste 1 and position 3 is Taste 3.
            list.click(1, R.id.imvCheck)
            list.click(3, R.id.imvCheck)
            activity.findViewById<EditText>(R.id.etMinCalo).setText("100")
            activity.findViewById<EditText>(R.id.etMaxCalo).setText("400")
            // Apply sends the checked ids and both bounds in one recipes request, and the recipes
            // screen takes the Filtered recipes title.
            activity.findViewById<View>(R.id.btnApply).performClick()
            waitUntil { screenTexts(activity).contains("Fudge cake") }
            assertEquals("Filtered recipes", activity.title)
        }
    }

    @Test
    fun aGroupOfFewerThanThreeShowsAllItsEntries() {
        TestServer().use { server ->
            val (activity, list) = openFilter(server, group("Diet", 2))
            assertEquals(4, list.adapter!!.itemCount)
            assertTrue(screenTexts(activity).containsAll(listOf("Diet(2)", "Diet 1", "Diet 2")))
            // A group this small gets no Show more row.
            assertFalse(screenTexts(activity).contains("Show more"))
        }
    }

    @Test
    fun showMoreAndCollapseChangeTheEntriesShown() {
        TestServer().use { server ->
            val (activity, list) = openFilter(server, group("Taste", 5))
            // Header, the first three entries and Show more: 1 + 3 + 1 = 5.
            assertEquals(5, list.adapter!!.itemCount)
            list.click(4, R.id.tvShowMore)
            // Show more lists all five entries and a Show less row: 1 + 5 + 1 = 7.
            assertEquals(7, list.adapter!!.itemCount)
            list.scrollToPosition(6)
            waitUntil { screenTexts(activity).containsAll(listOf("Taste 5", "Show less")) }
            list.scrollToPosition(0)
            list.click(0, R.id.imvCollapse)
            // Collapsing hides the entries and leaves two rows.
            assertEquals(2, list.adapter!!.itemCount)
            waitUntil { !screenTexts(activity).contains("Taste 1") }
        }
    }
}
