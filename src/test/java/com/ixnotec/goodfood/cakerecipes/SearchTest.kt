/*
 * Robolectric tests of searching against a TestServer. openSearch starts MainActivity, taps its
 * search icon and builds SearchActivity from the intent that tap started, and search then types a
 * query and presses the search button. Tests wait on screen text, then check the opened detail or
 * the server's recorded requests.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private fun openSearch(server: TestServer): SearchActivity {
        // Answered before MainActivity is built, so a /home request made while it starts gets
        // empty lists rather than a 404.
        server.answer("/home", """{"listColection":[],"listFood":[]}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.imvSearch).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    private fun search(activity: SearchActivity, query: String) {
        activity.findViewById<EditText>(R.id.etSearch).setText(query)
        activity.findViewById<android.view.View>(R.id.btnSearch).performClick()
    }

    @Test
    fun aQueryListsTheMatchesAndATapOpensOne() {
        TestServer().use { server ->
            server.answer("/recipes?query=chocolate&limit=36&offset=0", """[{"id":"5","name":"Fudge cake"}]""")
            val activity = openSearch(server)
            search(activity, "chocolate")
            waitUntil { screenTexts(activity).contains("Fudge cake") }
            // Taps the first row of the results; the !! fails the test if that row has not been
            // laid out.
            activity.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertOpenedDetail(activity, "5")
        }
    }

    @Test
    fun anEmptyQuerySearchesNothingAndSaysSo() {
        TestServer().use { server ->
            val activity = openSearch(server)
            search(activity, "  ")
            waitUntil { screenTexts(activity).contains("Type a word to search for") }
            // The server records every request URI, so no entry starting with /recipes means the
            // blank query never reached the network.
            assertTrue(server.requests.none { it.startsWith("/recipes") })
        }
    }
}
