/*
 * Stores position and duration in seconds for one tmdbId, season and episode, with media type,
 * title and optional poster.
 */
package com.bravito.tv

data class TvWatchProgress(
    val mediaType: String,
    val tmdbId: Long,
    val title: String,
    val posterUrl: String?,
    val season: Int,
    val episode: Int,
    val positionSeconds: Long,
    val durationSeconds: Long,
)
