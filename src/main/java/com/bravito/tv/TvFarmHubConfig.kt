/*
 * Bundles a hub's display texts, its liveQuery string and its TvFarmCard list;
 * defaultFarmHubConfig is one filled-in instance.
 */
package com.bravito.tv

data class TvFarmHubConfig(
    val eyebrow: String,
    val title: String,
    val edition: String,
    val description: String,
    val timeLabel: String,
    val time: String,
    val network: String,
    val buttonLabel: String,
    val liveQuery: String,
    val cards: List<TvFarmCard>,
    val note: String
)
