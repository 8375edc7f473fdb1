/*
 * Exchanges a PIN for an adult-content token, sending the access token and device session and
 * returning the reply's "token" string.
 */
package com.bravito.tv

import org.json.JSONObject

internal suspend fun ApiClient.unlockAdult(session: TvAuthSession, pin: String): String =
    ApiClient.request(
        path = "/api/v1/adult/unlock",
        method = "POST",
        accessToken = session.accessToken,
        deviceSession = session.deviceSession,
        body = JSONObject().put("pin", pin)
    ).getString("token")
