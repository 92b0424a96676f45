/*
 * Watches a linear list as it scrolls and calls onLoadMore when its last item comes into view.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Calls onLoadMore once the last row of a list shows, once for each length the list reaches.
 */
open class EndlessScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Item count at the last call; onLoadMore fires again only after the list has grown past it,
     * for example once at 20 rows, then again at 40.
     */
    private var askedAtCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = layoutManager.itemCount
        if (count > askedAtCount && layoutManager.findLastVisibleItemPosition() == count - 1) {
            askedAtCount = count
            onLoadMore()
        }
    }

    open fun onLoadMore() {
    }
}
