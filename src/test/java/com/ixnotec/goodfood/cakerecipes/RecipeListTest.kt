/*
 * Checks recipe lists. A Home collection opens its recipes, their info labels show, and a tap
 * opens the detail. RecipeAdapter and FavoriteRecipesAdapter clear a reused row's time and healthy
 * label when the next recipe has no info. An empty answer shows the no-recipe message. The middle
 * test drives the two adapters directly.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.adapter.FavoriteRecipesAdapter
import com.ixnotec.goodfood.cakerecipes.adapter.RecipeAdapter
import com.ixnotec.goodfood.cakerecipes.custom.CustomAdapterListener
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener
import com.ixnotec.goodfood.cakerecipes.model.Detail
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecipeListTest {
    @Test
    fun aCollectionOnHomeListsItsRecipesAndATapOpensTheDetail() {
        TestServer().use { server ->
            server.answer("/home", """{"listColection":[{"id":"party","name":"Party cakes"}],"listFood":[]}""")
            // Collection id party is sent as category=party, first page of 36. Its info holds a
            // healthy item.
            server.answer("/recipes?category=party&limit=36&offset=0", """[{"id":"5","name":"Fudge cake","des":"Dark",
                "info":"<li class=\"teaser-item__info-item teaser-item__info-item--healthy\">Healthy</li>"}]""")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val collections = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            // Waits until the collections list has laid out its first row.
            waitUntil { collections.findViewHolderForAdapterPosition(0) != null }
            collections.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitUntil { screenTexts(activity).contains("Fudge cake") }
            assertEquals("Party cakes", activity.title)
            // The healthy info item appears as its label.
            assertTrue(screenTexts(activity).containsAll(listOf("Dark", "Healthy")))
            // The same id now finds the recipes list that replaced the collections.
            val recipes = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            recipes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertOpenedDetail(activity, "5")
        }
    }

    @Test
    fun aRowBoundAgainToARecipeWithoutInfoShowsNoneOfThePreviousRecipesInfo() {
        // Used only as a context for the adapters; no server answer is set up.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Row 0 has a time and a healthy item; row 1 has no info at all.
        val info = "<li class=\"teaser-item__info-item teaser-item__info-item--total-time\">1 hr</li>" +
            "<li class=\"teaser-item__info-item--healthy\">Healthy</li>"
        // The click listeners do nothing, because only binding is checked.
        val recipes = RecipeAdapter(activity, mutableListOf(Recipe().apply { this.info = info }, Recipe()), object : RecipeClickListener {
            override fun onRecipeClick(position: Int) {}
        })
        val favorites = FavoriteRecipesAdapter(activity, listOf(Detail().apply { this.info = info }, Detail()), object : CustomAdapterListener {
            override fun onItemClick(position: Int) {}
            override fun onDeleteClick(position: Int) {}
        })
        // Binds one holder to row 0 and then row 1, as RecyclerView does when it reuses a row.
        fun <H : RecyclerView.ViewHolder> boundAgain(adapter: RecyclerView.Adapter<H>): View {
            // The FrameLayout is only the parent for inflation; 0 is the view type.
            val holder = adapter.createViewHolder(FrameLayout(activity), 0)
            adapter.bindViewHolder(holder, 0)
            adapter.bindViewHolder(holder, 1)
            return holder.itemView
        }
        // Neither adapter may leave row 0's time text or healthy layout on the rebound row.
        for (row in listOf(boundAgain(recipes), boundAgain(favorites))) {
            assertEquals("", row.findViewById<TextView>(R.id.tvTime).text.toString())
            assertEquals(View.GONE, row.findViewById<View>(R.id.layoutHealthy).visibility)
        }
    }

    @Test
    fun anEmptyListSaysNoRecipeWasFound() {
        TestServer().use { server ->
            server.answer("/home", """{"listColection":[{"id":"none","name":"Nothing"}],"listFood":[]}""")
            // An empty array answers the collection's recipes.
            server.answer("/recipes", "[]")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val collections = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            waitUntil { collections.findViewHolderForAdapterPosition(0) != null }
            collections.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // The message takes the place of the rows.
            waitUntil { screenTexts(activity).contains("No recipe found") }
        }
    }
}
