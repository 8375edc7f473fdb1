/*
 * Draws one poster row entry by casting the item at an index to PreviewTitle and showing it as a
 * PosterCard wired to onSelect.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PosterRowItemContent(
  private val items: List<Any?>,
  private val onSelect: (PreviewTitle) -> Unit
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    PosterCard(items[index] as PreviewTitle, onSelect)
  }
}
