/*
 * Holds live channels alongside a separate list of category names.
 */
package com.bravito.tv

data class TvLiveCatalog(
    val channels: List<TvLiveChannel>,
    val categories: List<String>,
)
