/*
 * Fetches playback variants for the selected title, season and episode, then writes either the
 * variants or a Portuguese error message into the shared Compose states.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

internal suspend fun loadPlayback(
  session: TvAuthSession,
  selection: TvMediaSelection,
  selectedSeason: MutableState<Int>,
  selectedEpisode: MutableState<Int>,
  playbackError: MutableState<String?>,
  playbackVariants: MutableState<List<TvPlaybackVariant>>,
  playbackLoading: MutableState<Boolean>,
) {
  runCatching {
    ApiClient.playback(
      session = session,
      id = selection.id,
      kind = selection.kind,
      season = selectedSeason.value,
      episode = selectedEpisode.value,
    )
  }
    .onSuccess { variants ->
      if (variants.isEmpty()) {
        // An empty list counts as an error and leaves playbackVariants unchanged.
        playbackError.value = "Nenhuma versão disponível."
      } else {
        playbackVariants.value = variants
      }
    }
    .onFailure {
      playbackError.value = "Não foi possível carregar este título."
    }
  // This runs after success and failure alike, so the loading flag is cleared in either outcome.
  playbackLoading.value = false
}
