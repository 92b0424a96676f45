/*
 * Supplies a ViewPager with one RecipeCardFragment per Recipe and also scales the pages as they
 * slide. getItem gives each new fragment the recipe as a string and a starting scale, full for the
 * initial index and smaller for the others. transformPage then rescales each page's item_root from
 * its offset. getItemPosition asks every existing fragment to refresh its view when the pager
 * rechecks positions.
 */
package com.ixnotec.goodfood.cakerecipes.adapter

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.custom.CaroselLinearLayout
import com.ixnotec.goodfood.cakerecipes.home.RecipeCardFragment
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants

class RecipePagerAdapter(fm: FragmentManager,
                         mActivity: Activity,
                         recipes: List<Recipe>) : FragmentStatePagerAdapter(fm), ViewPager.PageTransformer {
    /**
     * Only holds the scale chosen in the most recent getItem call.
     */
    private var pageScale = 0f
    private val activity: Activity = mActivity
    private val recipes: List<Recipe> = recipes

    override fun getItemPosition(obj: Any): Int {
        (obj as RecipeCardFragment).updateView()
        return super.getItemPosition(obj)
    }


    override fun getItem(position: Int): Fragment {
        // Only the card at initialIndex starts at fullScale; every other card starts at sideScale.
        pageScale = if (position == RecipeAppConstants.INSTANCE.initialIndex) {
            RecipeAppConstants.INSTANCE.fullScale
        } else {
            RecipeAppConstants.INSTANCE.sideScale
        }
        // The recipe reaches the fragment only as its toString() form.
        return RecipeCardFragment.newInstance(activity, recipes.get(position).toString(), pageScale)


    }

    override fun transformPage(page: View, position: Float) {
        val layout: CaroselLinearLayout = page.findViewById<CaroselLinearLayout>(R.id.item_root)
        val baseScale = RecipeAppConstants.INSTANCE.fullScale
        // Shrinks the page the further it is from the centre, never below zero
        val scale = baseScale + position * if (position > 0) -RecipeAppConstants.INSTANCE.scaleStep else RecipeAppConstants.INSTANCE.scaleStep
        // The sign flip makes both sides shrink alike. Offset 0 gives fullScale, while offsets 1
        // and -1 both give fullScale minus scaleStep, and -0.5 gives fullScale minus half a step.
        layout.setScaleBoth(if (scale < 0) 0f else scale)
    }

    override fun getCount(): Int {
        return if (recipes == null) 0 else recipes.size
    }
}
