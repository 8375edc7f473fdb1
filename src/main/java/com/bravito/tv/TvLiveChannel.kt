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
