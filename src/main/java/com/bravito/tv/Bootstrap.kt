/*
 * Reads the startup config for maintenance state and the Android TV minimum version; missing
 * "maintenance" or "platforms.androidTv" objects throw, while absent fields fall back to false,
 * null and "0.1.0".
 */
package com.bravito.tv

internal suspend fun ApiClient.bootstrap(): TvBootstrap {
    val root = ApiClient.request("/api/v1/bootstrap")
    val maintenance = root.getJSONObject("maintenance")
    val platform = root.getJSONObject("platforms").getJSONObject("androidTv")
    return TvBootstrap(
        maintenanceActive = maintenance.optBoolean("active"),
        maintenanceMessage = maintenance.optString("message").takeIf {
            it.isNotBlank() && it != "null"
        },
        minimumSupportedVersion = platform.optString("minimumVersion", "0.1.0"),
    )
}
