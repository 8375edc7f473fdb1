package com.bravito.tv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the live channels for a category and a search text. The shown catalog stays while the call
 * runs; a failure drops it, so the live section shows the error with its retry.
 */
internal fun loadLive(
    scope: CoroutineScope,
    authSession: MutableState<TvAuthSession?>,
    liveError: MutableState<String?>,
    liveCatalog: MutableState<TvLiveCatalog?>,
    category: String? = null,
    query: String = "",
) {
    // Without a session nothing happens, and an earlier error stays shown.
    val session = authSession.value ?: return
    liveError.value = null
    scope.launch {
        runCatching { ApiClient.live(category, query, session.accessToken) }
            .onSuccess { liveCatalog.value = it }
            .onFailure {
                // Setting it to null also makes the section's first-visit check load the channels
                // again when the section is next opened.
                liveCatalog.value = null
                liveError.value = "Não foi possível carregar os canais."
            }
    }
}
