/*
 * Renders the PIN-gated adult section as a lazy list item and runs its two network flows:
 * unlocking with a PIN to get a token and catalog, and requesting playback for a chosen entry.
 * Shared MutableState holders carry the token, entries, loading flag and error between the screen
 * and coroutines launched on the injected scope. A successful playback writes the selected media
 * and its variant for other code to read.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdultSectionItem(
    private val scope: CoroutineScope,
    private val adultToken: MutableState<String?>,
    private val adultEntries: MutableState<List<TvAdultEntry>>,
    private val adultLoading: MutableState<Boolean>,
    private val adultError: MutableState<String?>,
    private val authSession: MutableState<TvAuthSession?>,
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val playbackVariants: MutableState<List<TvPlaybackVariant>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The section counts as unlocked exactly when a token is stored; both callbacks return
        // early and change nothing when there is no auth session.
        AdultScreen(
            unlocked = readAdultToken(adultToken) != null,
            entries = readAdultEntries(adultEntries),
            loading = readAdultLoading(adultLoading),
            error = readAdultError(adultError),
            onUnlock = { pin ->
                val session = readAuthSession(authSession) ?: return@AdultScreen
                writeAdultLoading(adultLoading, true)
                writeAdultError(adultError, null)
                scope.launch {
                    // The catalog call needs the fresh token, so the order is fixed; if either
                    // call throws, neither token nor entries is stored.
                    runCatching {
                        val token = ApiClient.unlockAdult(session, pin)
                        token to ApiClient.adultCatalog(session, token)
                    }.onSuccess { (token, entries) ->
                        writeAdultToken(adultToken, token)
                        writeAdultEntries(adultEntries, entries)
                    }.onFailure {
                        // Failures that are not TvApiException give a null code and fall through
                        // to the generic message.
                        writeAdultError(adultError, when ((it as? TvApiException)?.apiCode) {
                            "invalid_adult_pin" -> "PIN adulto incorreto."
                            "adult_access_not_configured" -> "A proteção adulta não está configurada no servidor."
                            else -> "Não foi possível abrir a Área adulta."
                        })
                    }
                    // Runs after either outcome, because runCatching has already absorbed the
                    // failure.
                    writeAdultLoading(adultLoading, false)
                }
            },
            onSelect = { entry ->
                val session = readAuthSession(authSession) ?: return@AdultScreen
                val token = readAdultToken(adultToken) ?: return@AdultScreen
                writeAdultLoading(adultLoading, true)
                writeAdultError(adultError, null)
                scope.launch {
                    // Uses the token read before launch, so a token cleared meanwhile is not
                    // re-read here.
                    runCatching { ApiClient.adultPlayback(session, token, entry.entryId) }
                        .onSuccess { variant ->
                            writeSelectedMedia(selectedMedia, TvMediaSelection(0L, entry.name, "Adulto", "adulto", entry.logoUrl))
                            // The playback list is replaced by exactly one variant, and the
                            // selection always carries id 0L.
                            writePlaybackVariants(playbackVariants, listOf(variant))
                        }
                        .onFailure {
                            val code = (it as? TvApiException)?.apiCode
                            // An expired unlock clears the token and entries, which flips unlocked
                            // back to false and shows the PIN prompt again.
                            if (code == "adult_pin_required") {
                                writeAdultToken(adultToken, null)
                                writeAdultEntries(adultEntries, emptyList())
                                writeAdultError(adultError, "O desbloqueio expirou. Digite o PIN novamente.")
                            } else writeAdultError(adultError, "Não foi possível abrir este conteúdo.")
                        }
                    writeAdultLoading(adultLoading, false)
                }
            },
        )
    }
}
