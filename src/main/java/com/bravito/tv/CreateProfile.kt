/*
 * Creates a viewer profile on the server, then updates Compose state: the new profile is appended
 * on success, a Portuguese message is set on failure, and loading is cleared either way.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Posts the name and parses the returned "profile"; id and name are required, while the other
 * fields get defaults.
 */
internal suspend fun ApiClient.createProfile(token: String, name: String): TvViewerProfile {
    val response = ApiClient.request(
        path = "/api/v1/profiles",
        method = "POST",
        accessToken = token,
        body = JSONObject().put("name", name),
    )
    val profile = response.getJSONObject("profile")
    return TvViewerProfile(
        id = profile.getString("id"),
        name = profile.getString("name"),
        avatarColor = profile.optString("avatarColor", "#e82c78"),
        isKids = profile.optBoolean("isKids", false),
        hasPin = profile.optBoolean("hasPin", false),
    )
}

suspend fun createProfile(
    session: TvAuthSession,
    name: String,
    viewerProfilesState: MutableState<List<TvViewerProfile>>,
    profilesErrorState: MutableState<String?>,
    profilesLoadingState: MutableState<Boolean>
) {
    // Known API codes get specific messages; any other failure, including exceptions that are not
    // TvApiException, gets the generic one.
    runCatching { ApiClient.createProfile(session.accessToken, name) }
        .onSuccess { profile ->
            viewerProfilesState.value = viewerProfilesState.value + profile
        }
        .onFailure { throwable ->
            profilesErrorState.value = when ((throwable as? TvApiException)?.apiCode) {
                "profile_name_exists" -> "Já existe um perfil com esse nome."
                "profile_limit_reached" -> "O limite de cinco perfis foi atingido."
                else -> "Não foi possível criar o perfil."
            }
        }
    // Runs after both branches, so loading also ends on failure.
    profilesLoadingState.value = false
}
