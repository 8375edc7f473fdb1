// Stand-in for androidx.tv:tv-material, which no registry reached here serves: only the members
// that the app calls (Card, CardDefaults.colors / scale / shape, Text), handing on to Compose
// foundation and material3. A card is focusable and clickable (D-pad centre / Enter) and shows its
// focused colour and scale while it holds the focus.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

class CardColors internal constructor(val containerColor: Color, val focusedContainerColor: Color)

class CardScale internal constructor(val focusedScale: Float)

class CardShape internal constructor(val shape: Shape)

object CardDefaults {
    /**
     * Fixed colours here, where tv-material's CardDefaults.colors takes its defaults from the
     * MaterialTheme colour scheme and also offers content and pressed colours.
     */
    fun colors(
        containerColor: Color = Color(0xFF29262E),
        focusedContainerColor: Color = Color(0xFF3B2141),
    ) = CardColors(containerColor, focusedContainerColor)

    fun scale(focusedScale: Float = 1.1f) = CardScale(focusedScale)

    fun shape(shape: Shape = RoundedCornerShape(8.dp)) = CardShape(shape)
}

/**
 * Unlike the library Card, this one has no border, glow, long-click or pressed state, and only
 * focus changes its scale and colour.
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    Column(
        modifier
            .graphicsLayer {
                scaleX = if (focused) scale.focusedScale else 1f
                scaleY = scaleX
            }
            .clip(shape.shape)
            .background(if (focused) colors.focusedContainerColor else colors.containerColor)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    ) {
        // Content colour is always white here, while the library card takes it from its
        // CardColors.
        CompositionLocalProvider(LocalContentColor provides Color.White) { content() }
    }
}

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
) = androidx.compose.material3.Text(
    text,
    modifier = modifier,
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    lineHeight = lineHeight,
    maxLines = maxLines,
)
