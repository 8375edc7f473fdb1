/*
 * Requests playback for one adult entry, sending the adult token as bearer override beside the
 * session's access token and device session, and returns the response's "playback" object as a
 * variant.
 */
package com.bravito.tv

import java.net.URLEncoder

internal suspend fun ApiClient.adultPlayback(
    session: TvAuthSession,
    adultToken: String,
    entryId: String
): TvPlaybackVariant {
    val encoded = URLEncoder.encode(entryId, Charsets.UTF_8.name())
    val value = ApiClient.request(
        path = "/api/v1/adult/playback?entryId=$encoded",
        accessToken = session.accessToken,
        deviceSession = session.deviceSession,
        bearerTokenOverride = adultToken,
    ).getJSONObject("playback")
    val raw = value.getString("url")
    // Values starting with "http" (https included) are kept as they are; a relative one such as
    // "/hls/a.m3u8" becomes baseUrl + "/hls/a.m3u8".
    val url = if (raw.startsWith("http")) raw else ApiClient.baseUrl + raw
    return TvPlaybackVariant(
        id = value.getString("id"),
        label = value.optString("label", "Assistir"),
        url = url,
    )
}
