/*
 * Builds the home's horizontal poster rows. PosterRow puts a bold title above a lazy row whose
 * items are drawn by PosterRowItemContent, addressed by index. PosterCard draws one poster and
 * hands its preview back through onSelect, so opening a title is left entirely to the caller.
 */
package com.bravito.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage

/** A titled row of poster cards; picking one hands its title to onOpenMedia. */
@Composable
fun PosterRow(title: String, items: List<PreviewTitle>, onOpenMedia: (PreviewTitle) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(15.dp)) {
            val itemContent = PosterRowItemContent(items, onOpenMedia)
            // Items are addressed only by index; the content builder is made once per pass of the
            // row's content and called with the item scope and that index.
            items(items.size, contentType = PosterRowContentType(PosterRowDefaultKey, items)) { index -> itemContent(this, index) }
        }
    }
}

/** One poster: the artwork over the title's colours with its badge, then the title and year. */
@Composable
fun PosterCard(preview: PreviewTitle, onSelect: (PreviewTitle) -> Unit) {
    // A fixed 150 by 262 dp card that grows by 8% while focused.
    Card(onClick = { onSelect(preview) }, modifier = Modifier.size(150.dp, 262.dp), colors = demoColors(), scale = CardDefaults.scale(focusedScale = 1.08f)) {
        // The gradient of the title's colours stays visible wherever the image draws nothing, such
        // as while it loads.
        Box(Modifier.fillMaxWidth().height(205.dp).background(Brush.verticalGradient(preview.colors))) {
            AsyncImage(preview.posterUrl, preview.title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            // Drawn after the image, so the badge sits on top of the artwork.
            Text(preview.badge, modifier = Modifier.padding(8.dp), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.padding(9.dp)) {
            // Title and year are cut to one line each, so every card keeps the same height.
            Text(preview.title, color = Color.White, fontSize = 13.sp, maxLines = 1)
            Text(preview.year, color = Color(0xFF8D8992), fontSize = 11.sp, maxLines = 1)
        }
    }
}
