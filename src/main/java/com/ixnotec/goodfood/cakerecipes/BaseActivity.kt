/*
 * A shared parent for the app's activities, adding openActivity to start another activity of the
 * app by its class.
 */
package com.ixnotec.goodfood.cakerecipes

import android.content.Intent
import android.support.v4.app.FragmentActivity

/**
 * Base of the app's activities: a FragmentActivity, as the fragments and Glide need.
 */
open class BaseActivity : FragmentActivity() {
    fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }
}
