/*
 * Holds the icon, title and description of one card in TvFarmHubConfig.cards.
 */
package com.bravito.tv

data class TvFarmCard(
    val icon: String,
    val title: String,
    val description: String
)
