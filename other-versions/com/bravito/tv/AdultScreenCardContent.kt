/*
 * Draws the inside of one adult-catalog card as a column whose image loads from the entry's
 * logoUrl and fills the card width at a fixed 95 dp height over a solid background colour. Beneath
 * it, the entry's name appears in white 13 sp text of at most two lines. AdultScreenItemContent
 * creates one instance per entry and hands it to rememberComposableLambda as the Card's content,
 * so invoke runs inside the Card's column scope.
 */
package com.bravito.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage

// Body of an adult catalog card: logo on top, name below.
internal class AdultScreenCardContent(
  private val entry: TvAdultEntry,
) : Function3<ColumnScope, Composer, Int, Unit> {
  override fun invoke(
    card: ColumnScope,
    `$composer`: Composer,
    `$changed`: Int,
  ) {
    // Returns without drawing when the flags masked here show no new input and the composer allows
    // skipping; skipToGroupEnd keeps the composer's group position in step.
    if ((`$changed` and 17) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
      return
    }
    // The start and end trace calls are both gated on isTraceInProgress, so a section opened here
    // is closed after the column.
    if (isTraceInProgress()) {
      traceEventStart(
        -1149064778,
        `$changed`,
        -1,
        "com.bravito.tv.AdultScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CatalogScreens.kt:280)",
      )
    }
    Column(
      composer = `$composer`,
      `$changed` = 0,
    ) {
      // ContentScale.Fit keeps the whole logo visible inside the 95 dp box, with the background
      // colour showing in any space left over.
      AsyncImage(
        model = entry.logoUrl,
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().height(95.dp).background(Color(4280820781L)),
        contentScale = ContentScale.Fit,
        composer = `$composer`,
        `$changed` = 1573296,
        `$changed1` = 0,
        `$default` = 4024,
      )
      Text(
        text = entry.name,
        modifier = Modifier.padding(10.dp),
        color = Color.White,
        fontSize = 13.sp,
        maxLines = 2,
        composer = `$composer`,
        `$changed` = 3504,
        `$changed1` = 3072,
        `$default` = 122864,
      )
    }
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
