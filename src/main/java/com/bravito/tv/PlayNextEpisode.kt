/*
 * Fetches variants for a given next season and episode, and commits the selection only when the
 * request succeeds with results.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

internal suspend fun playNextEpisode(
  session: TvAuthSession,
  selection: TvMediaSelection,
  seasonNumber: Int,
  episodeNumber: Int,
  selectedSeason: MutableState<Int>,
  selectedEpisode: MutableState<Int>,
  playbackVariants: MutableState<List<TvPlaybackVariant>>,
  playbackError: MutableState<String?>,
) {
  val nextVariants = runCatching { ApiClient.playback(session, selection.id, selection.kind, seasonNumber, episodeNumber) }
    .getOrElse {
      playbackError.value = "Não foi possível abrir o próximo episódio."
      // Returning here leaves the current season, episode and variants untouched.
      return
    }
  if (nextVariants.isEmpty()) {
    playbackError.value = "O próximo episódio não está disponível."
    return
  }
  // The selection changes only once nonempty variants exist, so it stays consistent with
  // playbackVariants.
  selectedSeason.value = seasonNumber
  selectedEpisode.value = episodeNumber
  playbackVariants.value = nextVariants
}
