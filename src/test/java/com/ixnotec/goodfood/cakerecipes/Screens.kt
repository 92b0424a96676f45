/*
 * Helpers for Robolectric UI tests. A test acts on an activity, then passes waitUntil a condition
 * built on screenTexts, which reads the visible text after the main looper has run. It finally
 * checks where a tap led with assertOpenedDetail.
 */
package com.ixnotec.goodfood.cakerecipes

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.activity.RecipeDetailActivity
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main thread's work, fetches' answers and frames included, until condition holds. */
fun waitUntil(condition: () -> Boolean) {
    // The 10-second deadline is wall-clock time, so a condition that never holds ends in an
    // IllegalStateException saying timed out rather than a hang.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Each round advances the paused main looper's clock by 20 ms and runs everything that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
    }
}

/** The texts of the shown TextViews on the activity's screen, in layout order. */
fun screenTexts(activity: Activity): List<String> {
    val texts = ArrayList<String>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return texts
}

/** Asserts that the activity's last start opened the detail of the recipe with this id. */
fun assertOpenedDetail(activity: Activity, id: String) {
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(RecipeDetailActivity::class.java.name, started.component!!.className)
    assertEquals(id, started.getStringExtra(RecipeAppConstants.INSTANCE.detailIdKey))
}
