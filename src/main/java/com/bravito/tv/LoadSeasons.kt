package com.bravito.tv

import androidx.compose.runtime.MutableState

internal suspend fun loadSeasons(
  session: TvAuthSession,
  selection: TvMediaSelection,
  availableSeasons: MutableState<List<TvSeason>>,
  selectedSeason: MutableState<Int>,
  selectedEpisode: MutableState<Int>,
  seasonsError: MutableState<String?>,
  seasonsLoading: MutableState<Boolean>,
) {
  runCatching { ApiClient.seasons(session.accessToken, selection.id) }
    .onSuccess { seasons ->
      availableSeasons.value = seasons
      val currentSelection = selectedSeason.value
      // Keep the current season if it still exists, otherwise fall back to the first one.
      val season = seasons.firstOrNull { it.number == currentSelection } ?: seasons.firstOrNull()
      // With an empty season list both selections fall back to 1.
      selectedSeason.value = season?.number ?: 1
      // The episode is kept if the chosen season has it (a resumed title), otherwise it resets to
      // the first one of that season.
      selectedEpisode.value = season?.episodes?.firstOrNull { it == selectedEpisode.value } ?: season?.episodes?.firstOrNull() ?: 1
    }
    .onFailure { seasonsError.value = "Não foi possível carregar os episódios." }
  // Runs after success and failure alike, so loading always ends.
  seasonsLoading.value = false
}
