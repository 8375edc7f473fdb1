/*
 * Holds viewer profile data, recording only whether a PIN is set, never the PIN.
 */
package com.bravito.tv

data class TvViewerProfile(
    val id: String,
    val name: String,
    val avatarColor: String,
    val isKids: Boolean,
    val hasPin: Boolean,
)
