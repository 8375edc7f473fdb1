/*
 * Pairs a season number with its episodes, each given only as an Int.
 */
package com.bravito.tv

data class TvSeason(
    val number: Int,
    val episodes: List<Int>,
)
