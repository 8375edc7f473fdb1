package com.bravito.tv

/**
 * What SessionStore keeps between launches: enough to refresh the tokens and resume the screen
 * session.
 */
data class SavedTvSession(
    val refreshToken: String,
    val deviceSession: String,
)
