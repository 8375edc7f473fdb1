package com.bravito.tv

/**
 * One title of a profile's list; mediaType is "filme" or "serie", posterUrl may be null.
 */
data class TvFavoriteMedia(
    val mediaType: String,
    val tmdbId: Long,
    val title: String,
    val year: String,
    val posterUrl: String?,
)
