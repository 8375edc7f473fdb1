package com.bravito.tv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * Each list is updated only if its own request succeeds; a failure keeps the previous value
 * without affecting the other list.
 */
internal suspend fun CoroutineScope.loadProfileLists(
    current: TvAuthSession,
    profile: TvViewerProfile,
    profileProgress: MutableState<List<TvWatchProgress>>,
    profileFavorites: MutableState<List<TvFavoriteMedia>>,
) {
    // Both requests start before either is awaited, so they run concurrently; under the supervisor
    // a failed one fails neither the other nor the caller.
    supervisorScope {
        val progressDeferred = async { progressRequest(current, profile) }
        val favoritesDeferred = async { favoritesRequest(current, profile) }
        val progress = runCatching { progressDeferred.await() }
        progress.onSuccess { profileProgress.value = it }
        val favorites = runCatching { favoritesDeferred.await() }
        favorites.onSuccess { profileFavorites.value = it }
    }
}
