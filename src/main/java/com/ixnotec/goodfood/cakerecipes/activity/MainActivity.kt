/*
 * Hosts every top-level screen in the container view and keeps the action bar title in step with
 * the screen shown. Each menu item's id is its index in menuTitles. show stores the title in the
 * fragment's arguments under toolbarTitleKey and replaces the container, and the back stack
 * listener reads that title back when Back pops a screen. Home is shown on first creation without
 * a back stack entry, so Back from Home leaves the activity.
 */
package com.ixnotec.goodfood.cakerecipes.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.home.CategoryFragment
import com.ixnotec.goodfood.cakerecipes.home.FavoriteFragment
import com.ixnotec.goodfood.cakerecipes.home.FilterFragment
import com.ixnotec.goodfood.cakerecipes.home.HomeFragment
import com.ixnotec.goodfood.cakerecipes.home.RecipeListFragment
import com.ixnotec.goodfood.cakerecipes.home.ShoppingListFragment

/**
 * The launcher: shows Home, and the screen of each menu title, under the title in the action bar.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Back shows the screen before under its own title again.
        supportFragmentManager.addOnBackStackChangedListener {
            supportFragmentManager.findFragmentById(R.id.container)?.arguments
                ?.getString(RecipeAppConstants.INSTANCE.toolbarTitleKey)?.let { title = it }
        }
        // Only on a fresh start: after recreation the fragment manager restores the screen that
        // was shown, and adding Home here would replace it.
        if (savedInstanceState == null) {
            show(HomeFragment.create(), RecipeAppConstants.INSTANCE.menuTitles[RecipeAppConstants.INSTANCE.initialIndex], false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item id and its order are both the index; for example, the third title gets id 2,
        // which onOptionsItemSelected maps to FilterFragment.
        RecipeAppConstants.INSTANCE.menuTitles.forEachIndexed { index, title -> menu.add(Menu.NONE, index, index, title) }
        return true
    }

    /** Item ids are the titles' indexes in RecipeAppConstants.getMenuTitles(). */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other id goes to the default handling, so a title added to menuTitles without a
        // branch here opens nothing.
        val fragment: Fragment = when (item.itemId) {
            0 -> HomeFragment.create()
            1 -> CategoryFragment.create()
            2 -> FilterFragment()
            3 -> ShoppingListFragment()
            4 -> FavoriteFragment()
            else -> return super.onOptionsItemSelected(item)
        }
        show(fragment, RecipeAppConstants.INSTANCE.menuTitles[item.itemId], true)
        return true
    }

    /** Shows a screen of the given type with its arguments under title; type 1 is a list of recipes. */
    fun showFragment(type: Int, bundle: Bundle, title: String) {
        if (type == 1) show(RecipeListFragment().apply { arguments = bundle }, title, true)
    }

    private fun show(fragment: Fragment, title: String, addToBackStack: Boolean) {
        // Keeps arguments already set, such as a list's query or filter, and adds the title for
        // the back stack listener to read later.
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            putString(RecipeAppConstants.INSTANCE.toolbarTitleKey, title)
        }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
        this.title = title
    }
}
