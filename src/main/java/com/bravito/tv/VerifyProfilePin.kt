/*
 * Posts a PIN to the URL-encoded profile's verify-pin path; the reply is discarded and nothing is
 * returned.
 */
package com.bravito.tv

import java.net.URLEncoder

import org.json.JSONObject

internal suspend fun ApiClient.verifyProfilePin(token: String, profileId: String, pin: String) {
    ApiClient.request(
        "/api/v1/profiles/${URLEncoder.encode(profileId, "UTF-8")}/verify-pin",
        method = "POST",
        accessToken = token,
        body = JSONObject().put("pin", pin)
    )
}
