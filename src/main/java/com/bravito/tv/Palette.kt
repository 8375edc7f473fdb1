package com.bravito.tv

import androidx.compose.ui.graphics.Color
import androidx.tv.material3.CardColors
import androidx.tv.material3.CardDefaults

/** Background of cards and of the artwork area behind posters and logos. */
val TvCard = Color(0xFF19171F)

/** Accent of a channel that is among the favourites. */
val BdGreen = Color(0xFF2BD67B)

/** Colours of the catalog cards: dark at rest, plum while focused. */
fun demoColors(): CardColors = CardDefaults.colors(containerColor = TvCard, focusedContainerColor = Color(0xFF3B2141))

/**
 * The built-in preview titles. Their colours are the palette that catalog posters are drawn over,
 * so the list must not be empty.
 */
val movies = listOf(
    PreviewTitle("Magenta", "", "PRÉVIA", listOf(Color(0xFFE82C78), Color(0xFF3B0F25))),
    PreviewTitle("Violeta", "", "PRÉVIA", listOf(Color(0xFF7048E8), Color(0xFF1E1240))),
    PreviewTitle("Oceano", "", "PRÉVIA", listOf(Color(0xFF168AAD), Color(0xFF0A2A38))),
    PreviewTitle("Floresta", "", "PRÉVIA", listOf(Color(0xFF2B9348), Color(0xFF0C2A15))),
    PreviewTitle("Âmbar", "", "PRÉVIA", listOf(Color(0xFFF48C06), Color(0xFF3D2300))),
)
