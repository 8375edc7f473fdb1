/*
 * Builds the "Continuar assistindo" row from the profile's saved progress. Each entry becomes a
 * PreviewTitle colored like the first entry in movies. Picking a poster sets selectedMedia
 * directly instead of calling openMedia. It then looks the progress up again to restore season and
 * episode, and clears availableSeasons.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// "Continuar assistindo" row: one poster per saved watch progress of the profile.
internal class ContinueWatchingItem(
    private val profileProgress: androidx.compose.runtime.MutableState<List<TvWatchProgress>>,
    private val selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>,
    private val selectedSeason: androidx.compose.runtime.MutableState<Int>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<Int>,
    private val availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) { val previews = readProfileProgress(profileProgress).map { progress ->
                                PreviewTitle(
                                    progress.title,
                                    if (progress.mediaType == "serie") {
                                        "T${progress.season} • E${progress.episode}"
                                    } else {
                                        "${progress.positionSeconds * 100 / progress.durationSeconds.coerceAtLeast(1L)}% assistido"
                                    },
                                    "CONTINUAR",
                                    movies.first().colors,
                                    progress.posterUrl,
                                    progress.tmdbId,
                                    progress.mediaType
                                )
                            }
                            
                            val onOpen = remember {
                                { preview: PreviewTitle ->
                                    selectedMedia.value = TvMediaSelection(
                                        preview.id,
                                        preview.title,
                                        preview.year,
                                        preview.kind,
                                        preview.posterUrl
                                    )
                                    // Resume at the saved season/episode of this title, if any
                                    val progress = readProfileProgress(profileProgress).firstOrNull {
                                        it.tmdbId == preview.id && it.mediaType == preview.kind
                                    }
                                    if (progress != null) {
                                        // A stored season or episode of 0 or less becomes 1. When
                                        // nothing matches, the earlier season and episode
                                        // selection is left as it was.
                                        writeSelectedSeason(selectedSeason, progress.season.coerceAtLeast(1))
                                        writeSelectedEpisode(selectedEpisode, progress.episode.coerceAtLeast(1))
                                    }
                                    // Empties the season list, so seasons from a previously opened
                                    // title are not kept.
                                    writeAvailableSeasons(availableSeasons, emptyList<TvSeason>())
                                }
                            }
                        PosterRow("Continuar assistindo", previews, onOpen) }
}
