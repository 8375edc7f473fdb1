/*
 * Requests the stream URL for one live channel with both the access token and device session, and
 * wraps it as a single live variant.
 */
package com.bravito.tv

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Obtém a URL de reprodução do canal ao vivo. */
internal suspend fun ApiClient.livePlayback(session: TvAuthSession, entryId: String): TvPlaybackVariant = withContext(Dispatchers.IO) {
    val path = "/api/v1/live/playback?entryId=${URLEncoder.encode(entryId, "UTF-8")}"
    val data = ApiClient.request(path, accessToken = session.accessToken, deviceSession = session.deviceSession)
    var url = data.getJSONObject("playback").getString("url")
    // Relative URLs get the API base URL prepended.
    if (!url.startsWith("http")) url = ApiClient.baseUrl + url
    TvPlaybackVariant(id = entryId, label = "Ao vivo", url = url)
}
