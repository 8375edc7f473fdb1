/*
 * Results go into MutableState holders owned by the caller rather than being returned, and the
 * loading flag is cleared at the end whatever the outcome.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

// Checks the profile PIN, then switches to the profile and loads its progress and favorites in parallel.
internal suspend fun CoroutineScope.verifyProfileAndLoad(
  session: TvAuthSession,
  profile: TvViewerProfile,
  pin: String,
  profileProgress: MutableState<List<TvWatchProgress>>,
  profileFavorites: MutableState<List<TvFavoriteMedia>>,
  activeProfile: MutableState<TvViewerProfile?>,
  profilesError: MutableState<String?>,
  profilesLoading: MutableState<Boolean>
) {
  runCatching { ApiClient.verifyProfilePin(session.accessToken, profile.id, pin) }
    .onSuccess {
      // Lists are emptied before the new profile becomes active, so data from the previous profile
      // is not shown under it.
      profileProgress.value = emptyList()
      profileFavorites.value = emptyList()
      activeProfile.value = profile
      // supervisorScope keeps one failed request from cancelling the other, and each await is
      // wrapped, so a failed load leaves only that list empty.
      supervisorScope {
        val progressRequest = async { ApiClient.progress(session.accessToken, profile.id) }
        val favoritesRequest = async { ApiClient.favorites(session.accessToken, profile.id) }
        runCatching { progressRequest.await() }.onSuccess { profileProgress.value = it }
        runCatching { favoritesRequest.await() }.onSuccess { profileFavorites.value = it }
      }
    }
    .onFailure { error ->
      profilesError.value = when ((error as? TvApiException)?.apiCode) {
        "invalid_profile_pin" -> "PIN incorreto."
        "profile_pin_locked" -> "Muitas tentativas. Aguarde cinco minutos."
        else -> "Não foi possível verificar o PIN."
      }
    }
  // Runs after either branch, because runCatching absorbs the exception from the PIN check.
  profilesLoading.value = false
}
