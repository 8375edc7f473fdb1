/*
 * Renders the card for one index of a lazy list of adult entries. Each call reads items[index] and
 * remembers an AdultScreenEntryClick bound to onSelect and that entry. It then shows a fixed-size
 * TV Card that grows slightly on focus, with AdultScreenCardContent for the same entry as its
 * body. The replace groups must open and close in matching order, and the stored click handler is
 * rebuilt only when onSelect or the item changes.
 */
package com.bravito.tv

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import kotlin.jvm.internal.Lambda

class AdultScreenItemContent(
  private val items: List<TvAdultEntry>,
  private val onSelect: (TvAdultEntry) -> Unit,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    `$composer`: Composer,
    `$changed`: Int,
  ) {
    sourceInformation(`$composer`, "C152@7074L22:LazyDsl.kt#428nma")
    // Merge the change flags of the scope and the index into the dirty mask.
    var dirty: Int = `$changed`
    // The composer is asked about scope only when the caller left those bits unset, and one of two
    // bits is recorded depending on the answer.
    if ((`$changed` and 6) == 0) {
      dirty = `$changed` or (if (`$composer`.changed(scope)) 4 else 2)
    }
    if ((`$changed` and 48) == 0) {
      dirty = dirty or (if (`$composer`.changed(index)) 32 else 16)
    }
    // Skips the whole item when the combined flags report neither scope nor index as changed and
    // the composer allows skipping.
    if ((dirty and 147) == 146 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
      return
    }
    if (isTraceInProgress()) {
      traceEventStart(
        -632812321,
        dirty,
        -1,
        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
      )
    }
    // index comes from the lazy list and must lie within items; an out-of-range value throws from
    // List.get.
    val item: TvAdultEntry = items[index]
    `$composer`.startReplaceGroup(-2112314985)
    `$composer`.startReplaceGroup(-1633490746)
    // The non-short-circuit or makes both changed calls run on every pass, so the composer's reads
    // happen in the same order each time.
    val invalid: Boolean = `$composer`.changed(onSelect) or `$composer`.changed(item)
    var onClick: Any? = `$composer`.rememberedValue()
    // Empty marks a slot with nothing stored yet, so the first composition always builds the
    // handler.
    if (invalid || onClick === Composer.Companion.Empty) {
      onClick = AdultScreenEntryClick(onSelect, item)
      `$composer`.updateRememberedValue(onClick)
    }
    `$composer`.endReplaceGroup()
    // The 205 by 150 dp card scales to 1.06 times that size while focused.
    Card(
      onClick = onClick as Function0<Unit>,
      modifier = Modifier.size(width = 205.dp, height = 150.dp),
      colors = CardDefaults.colors(
        containerColor = Color(4279834399L),
        focusedContainerColor = Color(4293405816L),
      ),
      scale = CardDefaults.scale(focusedScale = 1.06f),
      content = rememberComposableLambda(
        key = -1149064778,
        tracked = true,
        block = AdultScreenCardContent(item),
        composer = `$composer`,
        `$changed` = 54,
      ),
      composer = `$composer`,
      `$changed` = 805306416,
      `$default` = 460,
    )
    // Closes the outer group opened before the remembered handler, after the Card, so the groups
    // nest correctly.
    `$composer`.endReplaceGroup()
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
