package com.bravito.tv

import java.net.URLEncoder

internal suspend fun deleteProfile(profileId: String, token: String) {
    // The id is encoded so characters like "/" cannot change the path.
    val encodedId = URLEncoder.encode(profileId, Charsets.UTF_8.name())
    ApiClient.request(
        path = "/api/v1/profiles/$encodedId",
        method = "DELETE",
        bearerToken = token,
    )
}
