/*
 * Sends one profile update with the session's access token and writes the outcome into Compose
 * state. On success, the returned profile replaces the list entry with the same id.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

suspend fun updateProfile(
    session: TvAuthSession,
    profile: TvViewerProfile,
    newPin: String?,
    clearPin: Boolean,
    viewerProfilesState: MutableState<List<TvViewerProfile>>,
    profilesErrorState: MutableState<String?>,
    profilesLoadingState: MutableState<Boolean>
) {
    runCatching { ApiClient.updateProfile(session.accessToken, profile, newPin, clearPin) }
        .onSuccess { updated ->
            viewerProfilesState.value = viewerProfilesState.value.map { if (it.id == updated.id) updated else it }
        }
        .onFailure { throwable ->
            profilesErrorState.value = if ((throwable as? TvApiException)?.apiCode == "profile_name_exists") {
                "Já existe um perfil com esse nome."
            } else {
                "Não foi possível atualizar o perfil."
            }
        }
    // Runs after success and failure alike, and a success leaves the error state unchanged.
    profilesLoadingState.value = false
}
