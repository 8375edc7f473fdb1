package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class LiveTvFavoritesCategoryItem(
  private val favoritesOnly: MutableState<Boolean>,
  private val category: MutableState<String?>,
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
        1597007393,
        `$changed`,
        -1,
        "com.bravito.tv.LiveTvScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CatalogScreens.kt:188)",
      )
    }
    val selected: Boolean = liveTvFavoritesOnly(favoritesOnly)
    `$composer`.startReplaceGroup(-1746271574)
    var onClick: Any? = `$composer`.rememberedValue()
    // Stored with no key, so the handler is built once on first composition and then reused,
    // always writing through the holders captured at that time.
    if (onClick === Composer.Companion.Empty) {
      onClick = {
        liveTvFavoritesOnly(favoritesOnly, true)
        liveTvCategory(category, null)
        liveTvQuery(query, "")
      }
      `$composer`.updateRememberedValue(onClick)
    }
    `$composer`.endReplaceGroup()
    // There is no modifier argument here, so this card takes no focus requester.
    CategoryCard(
      title = "Favoritos",
      selected = selected,
      composer = `$composer`,
      `$changed` = 3078,
      `$default` = 4,
      onClick = onClick as Function0<Unit>
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
