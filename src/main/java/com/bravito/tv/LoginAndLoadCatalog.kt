package com.bravito.tv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Logs in, then fetches movies and series in parallel; any failure in login or either fetch leaves
 * the catalog and session untouched and sets loginError instead. Loading is cleared either way; a
 * cancelled login stops and leaves loginError and loading as they are.
 */
internal suspend fun CoroutineScope.loginAndLoadCatalog(
    username: String,
    password: String,
    sessionStore: SessionStore,
    catalogMovies: MutableState<List<PreviewTitle>>,
    catalogSeries: MutableState<List<PreviewTitle>>,
    authSession: MutableState<TvAuthSession?>,
    loginError: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    // A cancelled login is rethrown, so it stops here instead of being reported as a connection
    // error. The fetches run in their own scope, so a failed one reaches runCatching instead of
    // failing the caller's coroutine.
    runCatching {
        coroutineScope {
            val session = ApiClient.login(username, password)
            // Both fetches need the token, so they can only start once login has returned.
            val movieRequest = async { movieRequest(session) }
            val seriesRequest = async { seriesRequest(session) }
            Triple(session, movieRequest.await(), seriesRequest.await())
        }
    }
        .onSuccess { (session, movieItems, seriesItems) ->
            catalogMovies.value = previewTitles(movieItems, "FILME")
            catalogSeries.value = previewTitles(seriesItems, "SÉRIE")
            // The session is published and saved only after both lists are built, so a session is
            // never stored without its catalog.
            authSession.value = session
            sessionStore.save(session)
        }
        .onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            loginError.value = when ((throwable as? TvApiException)?.apiCode) {
                "invalid_credentials" -> "Usuário ou senha incorretos."
                "subscription_inactive" -> "Sua assinatura não está ativa."
                "account_blocked" -> "Esta conta está bloqueada."
                "screen_limit_reached" -> "O limite de telas foi atingido."
                else -> "Não foi possível conectar ao BraviTo."
            }
        }
    // Runs after both outcomes so the spinner never stays on.
    loading.value = false
}

/** Catalog items as preview titles under one badge; also used when a saved session is restored. */
internal fun previewTitles(items: List<TvCatalogItem>, badge: String): List<PreviewTitle> {
    // Artwork colors are cycled from the built-in preview movies.
    val palette = movies.map { it.colors }
    // Colors wrap by index modulo the palette size: with 5 palette entries, item 7 gets
    // palette[2]. An empty palette would divide by zero.
    return items.mapIndexed { index, item ->
        PreviewTitle(
            item.title,
            item.year,
            badge,
            palette[index % palette.size],
            posterUrl = item.posterUrl,
            kind = item.kind,
            id = item.id,
        )
    }
}
