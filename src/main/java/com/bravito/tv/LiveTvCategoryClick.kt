/*
 * Click handler for one named live-TV category. It turns favourites off, selects item as the
 * category, clears the search text, and then reports item to onCategory. All three state writes
 * finish before the callback runs, so onCategory is called after the filters already reflect the
 * new choice.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

internal class LiveTvCategoryClick(
  private val item: String,
  private val onCategory: (String?) -> Unit,
  private val favoritesOnly: MutableState<Boolean>,
  private val category: MutableState<String?>,
  private val query: MutableState<String>,
) : Function0<Unit> {
  override fun invoke() {
    liveTvFavoritesOnly(favoritesOnly, false)
    liveTvCategory(category, item)
    liveTvQuery(query, "")
    onCategory(item)
  }
}
