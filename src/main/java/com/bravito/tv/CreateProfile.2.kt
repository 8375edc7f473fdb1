package com.bravito.tv

import androidx.compose.runtime.MutableState

suspend fun createProfile(
    session: TvAuthSession,
    name: String,
    viewerProfilesState: MutableState<List<TvViewerProfile>>,
    profilesErrorState: MutableState<String>,
    profilesLoadingState: MutableState<Boolean>
) {
    // Any thrown error is caught here, so callers never see an exception; failures only show up in
    // profilesErrorState.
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
    // Loading is cleared after both success and failure, so the spinner never stays on.
    profilesLoadingState.value = false
}
