/*
 * Renders two TV screens in Compose: a detail page for a movie or series, and a full-screen video
 * player. The detail screen keeps no selection state of its own. The caller passes in the season
 * and episode numbers, loading flags and error texts, and gets every choice back through
 * callbacks. The player screen keeps one ExoPlayer for as long as it is composed and loads a new
 * media item whenever the chosen variant's URL changes. It reports progress as whole seconds plus
 * the variant id on end, on stop and every 15 seconds, and pauses on stop so it can resume on
 * start only if playback was active.
 */
package com.bravito.tv

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

/**
 * Only a `kind` of exactly "serie" gets the season and episode pickers and the series status line.
 * Any other value is labelled as a movie.
 */
@Composable
fun DetailScreen(
    media: TvMediaSelection,
    seasons: List<TvSeason>,
    seasonNumber: Int,
    episodeNumber: Int,
    onSeasonSelected: (Int) -> Unit,
    onEpisodeSelected: (Int) -> Unit,
    isLoadingSeasons: Boolean,
    seasonsError: String?,
    onRetrySeasons: () -> Unit,
    isPlayLoading: Boolean,
    playError: String?,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onBack: () -> Unit,
    onPlay: () -> Unit
) {
    // Back is consumed here and sent to onBack, so the system back key never skips the caller's
    // navigation.
    BackHandler(onBack = onBack)

    val playFocus = remember { FocusRequester() }
    // Keyed on media.id, so focus moves to the play button once per title shown, not on every
    // recomposition. This gives the D-pad a known starting point.
    LaunchedEffect(media.id) { playFocus.requestFocus() }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    listOf(Color(0xFF281025), Color(0xFF0D0B12), Color(0xFF07101B))
                )
            )
            .padding(horizontal = 40.dp, vertical = 30.dp),
        horizontalArrangement = Arrangement.spacedBy(36.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = media.posterUrl,
            contentDescription = media.title,
            modifier = Modifier
                .size(width = 210.dp, height = 315.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0xFF24202A)),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the text column all width left after the fixed 210dp poster and the
        // 36dp spacing.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                if (media.kind == "serie") "SÉRIE" else "FILME",
                color = Color(0xFFFF70A9),
                fontSize = 14.sp
            )
            Spacer(Modifier.height(10.dp))
            Text(
                media.title,
                color = Color.White,
                fontSize = 34.sp,
                lineHeight = 39.sp,
                maxLines = 2
            )
            Spacer(Modifier.height(12.dp))
            Text(media.year, color = Color(0xFFB8B2BE), fontSize = 18.sp)
            Spacer(Modifier.height(26.dp))
            // Shows the numbers passed in even while seasons are still loading or failed, so these
            // can name a season that is not in the list.
            Text(
                if (media.kind == "serie") "Temporada $seasonNumber • Episódio $episodeNumber"
                else "Escolha assistir para carregar as versões disponíveis.",
                color = Color(0xFFC8C2CC),
                fontSize = 17.sp
            )
            // The pickers appear only once seasons exist. The loading and error blocks below are
            // checked separately, so a retry error can show under an already filled list.
            if (media.kind == "serie" && seasons.isNotEmpty()) {
                Spacer(Modifier.height(18.dp))
                Text("Temporadas", color = Color.White, fontSize = 15.sp)
                Spacer(Modifier.height(7.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                    // Clicking only reports the number. The highlight moves only when the parent
                    // passes that number back as seasonNumber.
                    items(seasons) { season -> ChoiceCard("T${season.number}", season.number == seasonNumber) { onSeasonSelected(season.number) } }
                }
                Spacer(Modifier.height(12.dp))
                Text("Episódios", color = Color.White, fontSize = 15.sp)
                Spacer(Modifier.height(7.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                    // Episodes of the currently selected season, or none if it is not in the list.
                    val currentSeason = seasons.firstOrNull { it.number == seasonNumber }
                    val currentEpisodes = currentSeason?.episodes ?: emptyList()
                    // Episodes are plain numbers here. With episodeNumber = 3 the card labelled
                    // "E3" is the highlighted one.
                    items(currentEpisodes) { episode -> ChoiceCard("E$episode", episode == episodeNumber) { onEpisodeSelected(episode) } }
                }
            }
            if (media.kind == "serie" && isLoadingSeasons) {
                Spacer(Modifier.height(14.dp))
                Text("Carregando temporadas e episódios…", color = Color(0xFFB8B2BE), fontSize = 15.sp)
            }
            // The error row is shown only for series, so a seasons error passed for a movie stays
            // hidden.
            if (media.kind == "serie" && seasonsError != null) {
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(seasonsError, color = Color(0xFFFF9B9B), fontSize = 15.sp)
                    ActionCard("↻  Tentar novamente", onClick = onRetrySeasons)
                }
            }
            // Unlike the seasons error, a play error shows for every kind of media.
            if (playError != null) {
                Spacer(Modifier.height(14.dp))
                Text(playError, color = Color(0xFFFF9B9B), fontSize = 15.sp)
            }
            Spacer(Modifier.height(28.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Arguments are positional: label, enabled, modifier, onClick. While loading, the
                // card stays focusable and keeps its focus requester, but clicks are dropped.
                ActionCard(if (isPlayLoading) "Carregando…" else "▶  Assistir", enabled = !isPlayLoading, Modifier.focusRequester(playFocus), onPlay)
                ActionCard(if (isFavorite) "♥  Na minha lista" else "♡  Minha lista", onClick = onToggleFavorite)
                ActionCard("←  Voltar", onClick = onBack)
            }
        }
    }
}

/**
 * Fixed 64x38 selectable chip. The selected one gets the strong pink, and focus always switches to
 * the brighter pink, so a focused chip looks the same whether or not it is selected.
 */
@Composable
internal fun ChoiceCard(label: String, selected: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.size(64.dp, 38.dp),
        colors = CardDefaults.colors(containerColor = Color(if (selected) 0xFFE82C78 else 0xFF29262E), focusedContainerColor = Color(0xFFFF4C96))
    ) { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(label, color = Color.White, fontSize = 12.sp) } }
}

/**
 * Disabling does not remove the card from focus traversal. The click lambda checks `enabled` and
 * the label turns grey instead.
 */
@Composable
private fun ActionCard(label: String, enabled: Boolean = true, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Card(
        onClick = { if (enabled) onClick() },
        modifier = modifier.size(150.dp, 48.dp),
        shape = CardDefaults.shape(RoundedCornerShape(26.dp)),
        colors = CardDefaults.colors(containerColor = Color(0xFFE82C78), focusedContainerColor = Color(0xFFFF4C96))
    ) { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(label, color = if (enabled) Color.White else Color(0xFFAAA5AD), fontSize = 15.sp) } }
}

/**
 * `variants` must not be empty: first() throws on an empty list. The selection resets to the first
 * variant whenever a different list instance arrives.
 */
@Composable
fun PlayerScreen(
    title: String,
    variants: List<TvPlaybackVariant>,
    initialPositionSeconds: Long = 0,
    onProgress: (Long, Long, String) -> Unit = { _, _, _ -> },
    onPlaybackStarted: () -> Unit = {},
    onPresenceHeartbeat: () -> Unit = {},
    onPlaybackStopped: () -> Unit = {},
    onPlaybackEnded: () -> Unit = {},
    onBack: () -> Unit
) {
    BackHandler(onBack = onBack)
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    var selected by remember(variants) { mutableStateOf(variants.first()) }
    var playerError by remember { mutableStateOf(false) }
    var resumeOnStart by remember { mutableStateOf(false) }
    var preparePlayback by remember(selected.id) { mutableStateOf(false) }
    // Not keyed, so the same player survives variant switches. Its disposal is handed to
    // playerReleaseDisposable when the screen leaves composition.
    val player = remember { ExoPlayer.Builder(context).build().apply { playWhenReady = true } }
    // Keyed on selected.id, so the listener is rebuilt on each switch and its progress report
    // always carries the current variant's id.
    DisposableEffect(player, selected.id) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) { playerError = true }
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    val duration = player.duration; val position = player.currentPosition
                    // Duration is negative while unknown, hence the guard. For example, 125_400 ms
                    // of 3_600_000 ms reports (125, 3600, id), because integer division drops the
                    // milliseconds.
                    if (duration > 0) onProgress(position / 1000, duration / 1000, selected.id)
                    onPlaybackEnded()
                }
                if (playbackState == Player.STATE_READY) preparePlayback = false
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    DisposableEffect(player) { playerReleaseDisposable(player) }
    // Fires once on entry and once on leave. The lifecycle observer below also calls both
    // callbacks, so the caller can receive repeated start or stop calls.
    DisposableEffect(Unit) { onPlaybackStarted(); onDispose { onPlaybackStopped() } }
    // Pausing on ON_STOP prevents background audio while keeping the user's
    // play/pause choice for when the app returns.
    DisposableEffect(lifecycleOwner, player, selected.id) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> { if (resumeOnStart) player.play(); onPlaybackStarted() }
                Lifecycle.Event.ON_STOP -> {
                    // Must be read before pause(), because pausing clears playWhenReady and would
                    // always record false. Checking playWhenReady also counts a player that is
                    // buffering while set to play.
                    resumeOnStart = player.isPlaying || player.playWhenReady
                    val duration = player.duration; val position = player.currentPosition
                    // The same whole-second conversion as on end. Progress is saved before pausing
                    // so leaving the app keeps the latest position.
                    if (duration > 0 && position >= 0) onProgress(position / 1000, duration / 1000, selected.id)
                    player.pause()
                    onPlaybackStopped()
                }
                // Destroy can follow a stop that already reported, so the stop callback may fire
                // twice here.
                Lifecycle.Event.ON_DESTROY -> onPlaybackStopped()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Runs first on entry and again whenever the selected URL changes. It clears any error, loads
    // and prepares the new item, then seeks. A start under 5 seconds plays from zero. With 90 it
    // seeks to 90_000 ms, and the same start is applied again on every variant switch.
    DisposableEffect(selected.url) { playerError = false; preparePlayback = false; player.setMediaItem(MediaItem.fromUri(selected.url)); player.prepare(); if (initialPositionSeconds >= 5) player.seekTo(initialPositionSeconds * 1000L); onDispose {} }
    // The loop restarts when the URL changes and is cancelled when the screen leaves. The first
    // heartbeat comes 15 s after start, and it runs whether or not playback is paused.
    LaunchedEffect(player, selected.url) { while (true) { delay(15_000); onPresenceHeartbeat(); val duration = player.duration; val position = player.currentPosition; if (duration > 0 && position >= 0) onProgress(position / 1000, duration / 1000, selected.id) } }
    Column(Modifier.fillMaxSize().background(Color.Black).padding(24.dp)) {
        Row(Modifier.fillMaxWidth().height(48.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = Color.White, fontSize = 20.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Tapping a card only changes `selected`. That one change drives the reload above
                // and the listener and observer re-registration.
                variants.forEach { variant ->
                    Card(
                        onClick = { selected = variant },
                        modifier = Modifier.height(38.dp),
                        colors = CardDefaults.colors(containerColor = Color(if (variant.id == selected.id) 0xFFE82C78 else 0xFF29262E), focusedContainerColor = Color(0xFFFF4C96))
                    ) { Box(Modifier.padding(horizontal = 14.dp).height(38.dp), contentAlignment = Alignment.Center) { Text(variant.label, color = Color.White, fontSize = 12.sp) } }
                }
            }
        }
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // The factory runs once, so the view stays bound to the one remembered player.
            // useController shows the built-in transport controls.
            AndroidView(factory = { viewContext -> PlayerView(viewContext).apply { this.player = player; useController = true } }, modifier = Modifier.fillMaxSize())
            if (playerError) {
                Column(Modifier.align(Alignment.Center), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Esta fonte não respondeu ou está temporariamente indisponível.", color = Color(0xFFFFA6A6), fontSize = 17.sp)
                    // Retry prepares the item already set instead of setting it again, then play()
                    // resumes from where the player stopped.
                    ActionCard("↻  Tentar novamente") { playerError = false; player.prepare(); player.play() }
                    ActionCard("←  Voltar", onClick = onBack)
                }
            }
        }
    }
}
