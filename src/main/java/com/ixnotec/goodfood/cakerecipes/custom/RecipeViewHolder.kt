package com.ixnotec.goodfood.cakerecipes.custom

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holder of a row; the adapters look its views up by id when they bind it.
 */
class RecipeViewHolder(view: View) : RecyclerView.ViewHolder(view)
