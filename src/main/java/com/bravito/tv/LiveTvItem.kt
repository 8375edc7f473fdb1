/*
 * Shows the live TV section as one lazy-list item: loading text or a retry panel until a live
 * catalog exists, then the channel screen. Its category and search callbacks rerun loadLive with
 * the shared session, error and catalog states; playing a channel fetches playback in the given
 * scope and, on success, sets the selected media and a one-item variant list.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LiveTvItem(
    private val scope: CoroutineScope,
    private val liveCatalog: MutableState<TvLiveCatalog?>,
    private val liveError: MutableState<String?>,
    private val authSession: MutableState<TvAuthSession?>,
    private val activeProfile: MutableState<TvViewerProfile?>,
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val playbackVariants: MutableState<List<TvPlaybackVariant>>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val catalog = liveCatalog.value
        if (catalog == null) {
            // With no catalog, a null error means loading is still pending; a set error shows the
            // retry panel, whose action calls loadLive again with no category or query.
            if (liveError.value == null) Text("Carregando canais…", color = Color.White, fontSize = 20.sp) else RetryPanel(liveError.value.orEmpty()) { loadLive(scope, authSession, liveError, liveCatalog) }
        } else {
            // Username and profile id joined by a colon, each empty when absent, so "user1:p2"
            // becomes ":p2" after sign-out and just ":" with neither.
            val refreshKey = "${authSession.value?.username.orEmpty()}:${activeProfile.value?.id.orEmpty()}"
            val onCategory = remember(scope) { { category: String? -> loadLive(scope, authSession, liveError, liveCatalog, category) } }
            val onSearch = remember(scope) {
                { query: String -> loadLive(scope, authSession, liveError, liveCatalog, query = query) }
            }
            // Pede o playback do canal e, se der certo, passa a exibi-lo.
            val onPlay = remember(scope) {
                { channel: TvLiveChannel ->
                    authSession.value?.let { session ->
                        scope.launch {
                            // Without a session nothing is launched; a failed request is
                            // swallowed, leaving the current selection and variants as they were.
                            runCatching { ApiClient.livePlayback(session, channel.entryId) }
                                .onSuccess {
                                    selectedMedia.value = TvMediaSelection(0L, channel.name, "Ao vivo", "canal", channel.logoUrl)
                                    playbackVariants.value = listOf(it)
                                }
                        }
                    }
                    Unit
                }
            }
            LiveTvScreen(catalog, refreshKey, onCategory, onSearch, onPlay)
        }
    }
}
