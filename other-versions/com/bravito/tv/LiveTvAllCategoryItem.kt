package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

internal class LiveTvAllCategoryItem(
  private val categoriesFocus: FocusRequester,
  private val onCategory: (String?) -> Unit,
  private val category: MutableState<String?>,
  private val favoritesOnly: MutableState<Boolean>,
  private val query: MutableState<String>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
  override fun invoke(
    item: LazyItemScope,
    `$composer`: Composer,
    `$changed`: Int,
  ) {
    if ((`$changed` and 17) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
      return
    }
    if (isTraceInProgress()) {
      traceEventStart(
        -150613256,
        `$changed`,
        -1,
        "com.bravito.tv.LiveTvScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CatalogScreens.kt:182)",
      )
    }
    // For example, category null with favourites off gives true; category "Sports", or favourites
    // on, gives false.
    val selected: Boolean = liveTvCategory(category) == null && !liveTvFavoritesOnly(favoritesOnly)
    val modifier: Modifier = Modifier.focusRequester(categoriesFocus)
    `$composer`.startReplaceGroup(-1224400529)
    val invalid: Boolean = `$composer`.changed(onCategory)
    var onClick: Any? = `$composer`.rememberedValue()
    // The handler captures the state holders themselves, so a reused handler still writes their
    // current values; only a new onCategory forces a rebuild.
    if (invalid || onClick === Composer.Companion.Empty) {
      // "All" clears the favourites filter, the category and the search text.
      onClick = {
        liveTvFavoritesOnly(favoritesOnly, false)
        liveTvCategory(category, null)
        liveTvQuery(query, "")
        onCategory(null)
      }
      `$composer`.updateRememberedValue(onClick)
    }
    `$composer`.endReplaceGroup()
    // The remembered handler is passed as the click action, so its state writes run before
    // onCategory(null).
    CategoryCard(
      title = "Todos",
      selected = selected,
      modifier = modifier,
      composer = `$composer`,
      `$changed` = 6,
      `$default` = 0,
      onClick = onClick as Function0<Unit>
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
