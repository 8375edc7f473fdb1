/*
 * Describes a media item; year and kind are strings, the poster URL optional.
 */
package com.bravito.tv

data class TvMediaSelection(
    val id: Long,
    val title: String,
    val year: String,
    val kind: String,
    val posterUrl: String?,
)
