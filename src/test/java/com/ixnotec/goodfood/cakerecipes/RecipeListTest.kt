package com.ixnotec.goodfood.cakerecipes

import android.support.v7.widget.RecyclerView
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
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
            server.answer("/recipes?category=party&limit=36&offset=0", """[{"id":"5","name":"Fudge cake","des":"Dark",
                "info":"<li class=\"teaser-item__info-item teaser-item__info-item--healthy\">Healthy</li>"}]""")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val collections = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            waitUntil { collections.findViewHolderForAdapterPosition(0) != null }
            collections.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitUntil { screenTexts(activity).contains("Fudge cake") }
            assertEquals("Party cakes", activity.title)
            assertTrue(screenTexts(activity).containsAll(listOf("Dark", "Healthy")))
            val recipes = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            recipes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertOpenedDetail(activity, "5")
        }
    }

    @Test
    fun anEmptyListSaysNoRecipeWasFound() {
        TestServer().use { server ->
            server.answer("/home", """{"listColection":[{"id":"none","name":"Nothing"}],"listFood":[]}""")
            server.answer("/recipes", "[]")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val collections = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            waitUntil { collections.findViewHolderForAdapterPosition(0) != null }
            collections.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitUntil { screenTexts(activity).contains("No recipe found") }
        }
    }
}
