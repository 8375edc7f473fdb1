/*
 * Deletes a profile on the server and mirrors the result in Compose state, removing it from the
 * local list only after the request succeeds.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState
import java.net.URLEncoder

internal suspend fun ApiClient.deleteProfile(token: String, profileId: String) {
    // The id is URL-encoded because it becomes part of the request path.
    val encodedId = URLEncoder.encode(profileId, Charsets.UTF_8.name())
    ApiClient.request(
        path = "/api/v1/profiles/$encodedId",
        method = "DELETE",
        accessToken = token,
    )
}

suspend fun deleteProfile(
    session: TvAuthSession,
    profile: TvViewerProfile,
    viewerProfilesState: MutableState<List<TvViewerProfile>>,
    profilesErrorState: MutableState<String?>,
    profilesLoadingState: MutableState<Boolean>
) {
    runCatching { ApiClient.deleteProfile(session.accessToken, profile.id) }
        .onSuccess { viewerProfilesState.value = viewerProfilesState.value.filterNot { it.id == profile.id } }
        .onFailure { profilesErrorState.value = "Não foi possível excluir o perfil." }
    // Cleared after either outcome, success or failure.
    profilesLoadingState.value = false
}
