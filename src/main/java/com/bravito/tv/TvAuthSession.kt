package com.bravito.tv

/**
 * A signed-in account: its API tokens, the screen session of this device and the account's names.
 */
data class TvAuthSession(
    val accessToken: String,
    val refreshToken: String,
    val deviceSession: String,
    val username: String,
    val displayName: String,
)
