package com.bravito.tv

/**
 * One catalog title; kind is "filme" or "serie", year may be empty and posterUrl null.
 */
data class TvCatalogItem(
    val id: Long,
    val title: String,
    val year: String,
    val posterUrl: String?,
    val kind: String,
)
