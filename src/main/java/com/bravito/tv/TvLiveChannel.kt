package com.bravito.tv

/**
 * Being a data class, equality covers all four fields; logoUrl may be null.
 */
data class TvLiveChannel(
    val entryId: String,
    val name: String,
    val category: String,
    val logoUrl: String?,
)

/** An adult entry has a live channel's shape: entry id, name, category and logo. */
typealias TvAdultEntry = TvLiveChannel
