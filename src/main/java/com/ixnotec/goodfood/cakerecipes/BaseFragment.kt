/*
 * Shared parent of the app's fragments: a subclass calls loadUrl, and the answer goes to
 * onDataLoaded when the HTTP code is 200 and to onDataError for any other code. Both are skipped
 * once the fragment has lost its view. Subclasses override the hooks and onClick, and call super
 * first.
 */
package com.ixnotec.goodfood.cakerecipes

import android.support.v4.app.Fragment
import android.view.View
import com.ixnotec.goodfood.cakerecipes.network.NetworkHelper
import java.net.HttpURLConnection

/**
 * Base of the app's screens: the click handler of their views, and the load call that reports
 * through onLoadStart, onDataLoaded and onDataError on the main thread.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /** The fragment's view, which the support library's Fragment has no call for. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Empty, so a subclass can override it and call super without extra work; the fragments
     * register themselves as their buttons' listener.
     */
    override fun onClick(view: View) {
    }

    /**
     * Fetches url off the main thread; show calls onLoadStart first. An answer that comes after
     * the view is gone is dropped.
     */
    fun loadUrl(url: String, show: Boolean) {
        if (show) onLoadStart(url)
        NetworkHelper.fetch(url) { code, body ->
            if (view != null) {
                if (code == HttpURLConnection.HTTP_OK) onDataLoaded(url, body) else onDataError(url, body, code)
            }
        }
    }

    open fun onLoadStart(url: String) {
    }

    open fun onDataLoaded(url: String, data: String) {
    }

    /** errorCode is the HTTP code, or 0 when the server gave no answer. */
    open fun onDataError(url: String, errorMessage: String, errorCode: Int) {
    }
}
