package com.bravito.tv

/**
 * What the app learns before anything else: whether the service is in maintenance (with its message,
 * if any) and the oldest app version it still serves.
 */
data class TvBootstrap(
    val maintenanceActive: Boolean,
    val maintenanceMessage: String?,
    val minimumSupportedVersion: String,
)
