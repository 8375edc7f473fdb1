/*
 * Holds one playback option: a string id, a label and its URL.
 */
package com.bravito.tv

data class TvPlaybackVariant(
    val id: String,
    val label: String,
    val url: String,
)
