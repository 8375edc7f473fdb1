/*
 * Fetches viewer profiles with the access token, publishing the list or an error message into
 * Compose state.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

internal suspend fun loadProfiles(
    session: TvAuthSession,
    viewerProfiles: MutableState<List<TvViewerProfile>>,
    profilesError: MutableState<String?>,
    profilesLoading: MutableState<Boolean>
) {
    runCatching { ApiClient.profiles(session.accessToken) }
        .onSuccess { viewerProfiles.value = it }
        .onFailure { profilesError.value = "Não foi possível carregar os perfis." }
    // Cleared after success or failure alike.
    profilesLoading.value = false
}
