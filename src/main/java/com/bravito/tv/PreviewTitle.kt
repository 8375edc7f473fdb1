/*
 * Display data for a title preview card; kind defaults to "filme", id to 0 and posterUrl to null.
 */
package com.bravito.tv

import androidx.compose.ui.graphics.Color

data class PreviewTitle(
    val title: String,
    val year: String,
    val badge: String,
    val colors: List<Color>,
    val posterUrl: String? = null,
    val id: Long = 0,
    val kind: String = "filme"
)
