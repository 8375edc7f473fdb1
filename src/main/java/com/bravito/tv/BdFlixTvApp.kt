/*
 * Runs the whole TV app as one composable. Every screen value lives in remembered states, a when
 * over them picks the screen, and callbacks launch coroutines on the remembered scope whose
 * helpers write those states back, so recomposition moves the user on. The branches are tried in
 * order: bootstrap, maintenance, version, restore, login, profile choice, player, detail and
 * finally the sectioned home, so an earlier condition hides every later screen. start must run
 * first, since the login only appears once restoring turns false. The home's row and section
 * classes reach the same states through the read and write functions at the end.
 */
package com.bravito.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Each name is both the label of its section card and the value kept in selectedSection, so the
 * cards and the when over sections all compare against these strings.
 */
private const val HOME = "Início"
private const val SEARCH = "Buscar"
private const val LIVE = "TV ao vivo"
private const val ADULT = "Área adulta"

/**
 * The app: holds its state and shows, in turn, the start checks, the login, the profiles, and the
 * home with its sections, the title detail and the player.
 */
@Composable
fun BdFlixTvApp() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so the same store survives recomposition; it is built on the application context.
    val sessionStore = remember { SessionStore(context.applicationContext) }

    // Stays null until the bootstrap call succeeds; together with bootstrapError it decides
    // between the loading text and the retry panel.
    val bootstrap = remember { mutableStateOf<TvBootstrap?>(null) }
    val bootstrapError = remember { mutableStateOf<String?>(null) }
    // Starts true so the login screen cannot show before the saved session has been tried; start
    // sets it false once bootstrap succeeds, whatever the restore outcome.
    val restoring = remember { mutableStateOf(true) }
    // Null means signed out and shows the login; once set, the profile selection follows.
    val authSession = remember { mutableStateOf<TvAuthSession?>(null) }
    val loginError = remember { mutableStateOf<String?>(null) }
    val loginLoading = remember { mutableStateOf(false) }
    val catalogMovies = remember { mutableStateOf(emptyList<PreviewTitle>()) }
    val catalogSeries = remember { mutableStateOf(emptyList<PreviewTitle>()) }
    val viewerProfiles = remember { mutableStateOf(emptyList<TvViewerProfile>()) }
    val profilesError = remember { mutableStateOf<String?>(null) }
    val profilesLoading = remember { mutableStateOf(false) }
    // Null keeps the profile selection on screen; the Trocar perfil card sets it back to null.
    val activeProfile = remember { mutableStateOf<TvViewerProfile?>(null) }
    val profileProgress = remember { mutableStateOf(emptyList<TvWatchProgress>()) }
    val profileFavorites = remember { mutableStateOf(emptyList<TvFavoriteMedia>()) }
    val selectedSection = remember { mutableStateOf(HOME) }
    // A non-null selection shows the detail, or the player once playbackVariants is not empty.
    val selectedMedia = remember { mutableStateOf<TvMediaSelection?>(null) }
    val availableSeasons = remember { mutableStateOf(emptyList<TvSeason>()) }
    val seasonsLoading = remember { mutableStateOf(false) }
    val seasonsError = remember { mutableStateOf<String?>(null) }
    // 1-based season and episode that the detail and player work on; where a season has no listed
    // episode the code falls back to 1.
    val selectedSeason = remember { mutableStateOf(1) }
    val selectedEpisode = remember { mutableStateOf(1) }
    // Non-empty variants switch the screen to the player; emptying them is how the player is left.
    val playbackVariants = remember { mutableStateOf(emptyList<TvPlaybackVariant>()) }
    val playbackLoading = remember { mutableStateOf(false) }
    val playbackError = remember { mutableStateOf<String?>(null) }
    // Null until the live section loads, and set back to null by a failed load, so the next visit
    // to the section tries again.
    val liveCatalog = remember { mutableStateOf<TvLiveCatalog?>(null) }
    val liveError = remember { mutableStateOf<String?>(null) }
    // Belongs to the session: logging out sets it back to null together with the adult entries.
    val adultToken = remember { mutableStateOf<String?>(null) }
    val adultEntries = remember { mutableStateOf(emptyList<TvAdultEntry>()) }
    val adultLoading = remember { mutableStateOf(false) }
    val adultError = remember { mutableStateOf<String?>(null) }

    // Bootstrap first; a session saved by an earlier launch is then restored, with its catalog.
    fun start() {
        // Cleared first so a retry shows the loading text again, instead of the old message, while
        // the call runs.
        bootstrapError.value = null
        scope.launch {
            // On any failure bootstrap stays null, so the first branch shows this message with a
            // retry that calls start again.
            val boot = runCatching { ApiClient.bootstrap() }.getOrElse {
                bootstrapError.value = "Não foi possível conectar ao BDFlix."
                return@launch
            }
            bootstrap.value = boot
            val saved = sessionStore.load()
            // Restore is tried only when both saved values exist and the app would get past the
            // maintenance and version screens; otherwise nothing is called and the saved values
            // stay as they are.
            if (saved != null && !boot.maintenanceActive && !isOlderVersion(BuildConfig.VERSION_NAME, boot.minimumSupportedVersion)) {
                runCatching {
                    // coroutineScope lets the movie and series requests run side by side after the
                    // restore, and a failure of any of the three calls fails the whole block, so
                    // onFailure forgets the saved session.
                    coroutineScope {
                        val session = ApiClient.restore(saved)
                        val movieItems = async { movieRequest(session) }
                        val seriesItems = async { seriesRequest(session) }
                        Triple(session, movieItems.await(), seriesItems.await())
                    }
                }
                    .onSuccess { (session, movieItems, seriesItems) ->
                        catalogMovies.value = previewTitles(movieItems, "FILME")
                        catalogSeries.value = previewTitles(seriesItems, "SÉRIE")
                        // The session is set after both catalogs, so the profile screen it reveals
                        // already has them for the home.
                        authSession.value = session
                        // The refresh rotated the tokens, so the new ones replace the saved ones.
                        sessionStore.save(session)
                    }
                    .onFailure { sessionStore.clear() }
            }
            // Reached after success, failure or no saved session alike, letting the login or the
            // profiles show.
            restoring.value = false
        }
    }
    // Runs start once when the app enters composition; later runs come only from the retry panel.
    LaunchedEffect(Unit) { start() }

    // A newly selected series loads its seasons.
    val media = selectedMedia.value
    // Works on the media captured in this composition; returns early when signed out or when the
    // title is not a series, so movies and channels never load seasons.
    fun loadSelectedSeasons() {
        val session = authSession.value ?: return
        if (media?.kind != "serie") return
        // The flags are set before the launch so the detail shows its loading state at once.
        seasonsLoading.value = true
        seasonsError.value = null
        scope.launch { loadSeasons(session, media, availableSeasons, selectedSeason, selectedEpisode, seasonsError, seasonsLoading) }
    }
    // Runs each time the selection changes, including back to null, so an old playback error never
    // shows on another title.
    LaunchedEffect(media) {
        playbackError.value = null
        loadSelectedSeasons()
    }

    Box(Modifier.fillMaxSize().background(Color(0xFF0B0810))) {
        val boot = bootstrap.value
        val session = authSession.value
        val profile = activeProfile.value
        // The first matching branch wins, so maintenance hides even a valid session and the player
        // outranks the detail for the same selection.
        when {
            // Without a bootstrap, an error means the retry panel and no error means the call is
            // still running.
            boot == null -> bootstrapError.value?.let { message -> Centered { RetryPanel(message) { start() } } } ?: Centered { Message("Carregando…") }
            boot.maintenanceActive -> Centered { Message(boot.maintenanceMessage ?: "O BDFlix está em manutenção. Volte em instantes.") }
            // Checked on every composition against the app's own version; for example 1.2 against
            // a minimum of 1.10 is older, so this screen stays until the app is updated.
            isOlderVersion(BuildConfig.VERSION_NAME, boot.minimumSupportedVersion) -> Centered { Message("Esta versão do BDFlix não é mais suportada. Atualize o aplicativo para continuar.") }
            restoring.value -> Centered { Message("Carregando…") }
            // Busy and error states are set before the launch; loginAndLoadCatalog receives every
            // state it writes when the call ends.
            session == null -> LoginScreen(loginError.value) { username, password ->
                loginLoading.value = true
                loginError.value = null
                scope.launch { loginAndLoadCatalog(username, password, sessionStore, catalogMovies, catalogSeries, authSession, loginError, loginLoading) }
            }
            profile == null -> {
                // Declared inside the branch so it closes over the non-null session of this
                // composition.
                fun reloadProfiles() {
                    profilesLoading.value = true
                    profilesError.value = null
                    scope.launch { loadProfiles(session, viewerProfiles, profilesError, profilesLoading) }
                }
                // Reloads the list each time this branch enters composition, such as after Trocar
                // perfil, and whenever the session changes.
                LaunchedEffect(session) { reloadProfiles() }
                // Each change first clears the previous error and marks the list as busy.
                fun change(block: suspend CoroutineScope.() -> Unit) {
                    profilesLoading.value = true
                    profilesError.value = null
                    scope.launch(block = block)
                }
                // onSelect empties progress and favourites before setting the profile, so the home
                // never shows the previous profile's lists while the new ones load; PIN check,
                // create, edit and delete all go through change. onLogout fires the logout call
                // and ignores its failure, but clears the store and the session states at once, so
                // the login shows without waiting; activeProfile needs no reset, being already
                // null in this branch.
                ProfileSelectionScreen(
                    profiles = viewerProfiles.value,
                    loading = profilesLoading.value,
                    error = profilesError.value,
                    onSelect = { picked ->
                        profileProgress.value = emptyList()
                        profileFavorites.value = emptyList()
                        activeProfile.value = picked
                        scope.launch { loadProfileLists(session, picked, profileProgress, profileFavorites) }
                    },
                    onVerifyPin = { picked, pin ->
                        change { verifyProfileAndLoad(session, picked, pin, profileProgress, profileFavorites, activeProfile, profilesError, profilesLoading) }
                    },
                    onCreate = { name -> change { createProfile(session, name, viewerProfiles, profilesError, profilesLoading) } },
                    onUpdate = { edited, newPin, clearPin ->
                        change { updateProfile(session, edited, newPin, clearPin, viewerProfiles, profilesError, profilesLoading) }
                    },
                    onDelete = { removed -> change { deleteProfile(session, removed, viewerProfiles, profilesError, profilesLoading) } },
                    onRetry = ::reloadProfiles,
                    onLogout = {
                        scope.launch { runCatching { logout(session) } }
                        sessionStore.clear()
                        // What belonged to the session goes with it, the adult unlock included.
                        authSession.value = null
                        viewerProfiles.value = emptyList()
                        liveCatalog.value = null
                        adultToken.value = null
                        adultEntries.value = emptyList()
                        loginError.value = null
                    },
                )
            }
            // Non-empty variants show the player. onBack empties them, so the same selection falls
            // through to the detail for a movie or series, or to its section otherwise, and
            // reloads the profile's progress and favourites. Progress, presence start, heartbeat
            // and stop each go out from their own launched coroutine, so the callbacks return
            // without waiting on the calls.
            media != null && playbackVariants.value.isNotEmpty() -> PlayerScreen(
                title = media.title,
                variants = playbackVariants.value,
                initialPositionSeconds = profileProgress.value.firstOrNull {
                    // Resumes from saved progress of the same title and kind; a series entry must
                    // also match the chosen season and episode, so progress on episode 2 does not
                    // resume episode 3, and no match starts at 0.
                    it.tmdbId == media.id && it.mediaType == media.kind &&
                        (media.kind != "serie" || (it.season == selectedSeason.value && it.episode == selectedEpisode.value))
                }?.positionSeconds ?: 0,
                onProgress = { position, duration, entryId ->
                    scope.launch { saveProgress(session, profile, media, position, duration, entryId, selectedSeason, selectedEpisode) }
                },
                onPlaybackStarted = { scope.launch { updatePresence(session, profile, media) } },
                onPresenceHeartbeat = { scope.launch { updatePresence(session, profile, media) } },
                onPlaybackStopped = { scope.launch { endPresence(session) } },
                onPlaybackEnded = {
                    if (media.kind == "serie") {
                        // The next episode of the season, else the first of the next season.
                        val season = selectedSeason.value
                        // Empty when the seasons have not loaded or the season is not listed,
                        // which sends the choice on to a later season.
                        val episodes = availableSeasons.value.firstOrNull { it.number == season }?.episodes.orEmpty()
                        // The first season in list order with a higher number, not necessarily the
                        // one numbered season + 1.
                        val nextSeason = availableSeasons.value.firstOrNull { it.number > season }
                        // Example with seasons 1 = [1, 2, 3] and 2 = [1, 2]: at 1x2 the next is
                        // 1x3, at 1x3 it is 2x1, and at 2x2 no later season exists, so the
                        // fallbacks give 3x1.
                        val next = episodes.firstOrNull { it > selectedEpisode.value }?.let { season to it }
                            ?: (nextSeason?.number ?: (season + 1)) to (nextSeason?.episodes?.firstOrNull() ?: 1)
                        scope.launch {
                            playNextEpisode(session, media, next.first, next.second, selectedSeason, selectedEpisode, playbackVariants, playbackError)
                        }
                    }
                },
                onBack = {
                    playbackVariants.value = emptyList()
                    // Channels and adult entries have no detail: back goes to their section.
                    if (media.kind != "filme" && media.kind != "serie") selectedMedia.value = null
                    scope.launch { loadProfileLists(session, profile, profileProgress, profileFavorites) }
                },
            )
            media != null -> {
                // Recomputed from the profile's favourites on each composition; the value shown is
                // also the one the toggle passes on.
                val isFavorite = profileFavorites.value.any { it.tmdbId == media.id && it.mediaType == media.kind }
                // Picking a season moves to its first listed episode, or 1 when it lists none.
                // Playing sets the busy flag and clears the old error before the launch;
                // loadPlayback gets the states it writes.
                DetailScreen(
                    media = media,
                    seasons = availableSeasons.value,
                    seasonNumber = selectedSeason.value,
                    episodeNumber = selectedEpisode.value,
                    onSeasonSelected = { number ->
                        selectedSeason.value = number
                        selectedEpisode.value = availableSeasons.value.firstOrNull { it.number == number }?.episodes?.firstOrNull() ?: 1
                    },
                    onEpisodeSelected = { selectedEpisode.value = it },
                    isLoadingSeasons = seasonsLoading.value,
                    seasonsError = seasonsError.value,
                    onRetrySeasons = ::loadSelectedSeasons,
                    isPlayLoading = playbackLoading.value,
                    playError = playbackError.value,
                    isFavorite = isFavorite,
                    onToggleFavorite = {
                        scope.launch {
                            toggleFavorite(session, profile, media, isFavorite)
                            // The favourites are read again after the toggle; if that read fails
                            // the old list stays, so the mark can lag until the next successful
                            // load.
                            runCatching { favoritesRefreshRequest(session, profile) }.onSuccess { profileFavorites.value = it }
                        }
                    },
                    onBack = { selectedMedia.value = null },
                    onPlay = {
                        playbackLoading.value = true
                        playbackError.value = null
                        scope.launch { loadPlayback(session, media, selectedSeason, selectedEpisode, playbackError, playbackVariants, playbackLoading) }
                    },
                )
            }
            else -> {
                // The home, shown once a profile is chosen and no title is selected.
                val section = selectedSection.value
                // Entering the live section loads channels only when none are kept; loadLive
                // launches on the app scope itself, so leaving the section does not cancel the
                // load.
                LaunchedEffect(section) {
                    if (section == LIVE && liveCatalog.value == null) loadLive(scope, authSession, liveError, liveCatalog)
                }
                LazyColumn(
                    Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    item { with(SectionHeaderItem(selectedSection, activeProfile)) { Content() } }
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The current section's card is drawn selected; clicking another
                            // changes selectedSection, which re-runs the effect above.
                            listOf(HOME, SEARCH, LIVE, ADULT).forEach { name ->
                                SectionCard(name, name == section) { selectedSection.value = name }
                            }
                            // Not a section: it clears the active profile, sending the when back
                            // to the profile screen.
                            SectionCard("Trocar perfil", false) { activeProfile.value = null }
                        }
                    }
                    // Only these four names have content; any other value would show the header
                    // and cards alone.
                    when (section) {
                        HOME -> {
                            // Continue watching appears only when the profile has progress.
                            if (profileProgress.value.isNotEmpty()) {
                                item { ContinueWatchingItem(profileProgress, selectedMedia, selectedSeason, selectedEpisode, availableSeasons)(this) }
                            }
                            item { FavoritesItemContent(profileFavorites, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode) }
                            item { RecentlyAddedRow(catalogMovies, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)(this) }
                            item { Movies4kRow(catalogMovies, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)(this) }
                            item { AllMoviesItem(catalogMovies, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)(this) }
                            item { SeriesRow(catalogSeries, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)(this) }
                            item { with(AllSeriesItem(catalogSeries, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)) { invoke() } }
                            item { with(DubbedSeriesItem(catalogSeries, selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)) { invoke() } }
                        }
                        SEARCH -> item { SearchItemContent(authSession, selectedMedia, availableSeasons) }
                        LIVE -> item {
                            with(LiveTvItem(scope, liveCatalog, liveError, authSession, activeProfile, selectedMedia, playbackVariants)) { invoke() }
                        }
                        ADULT -> item {
                            with(AdultSectionItem(scope, adultToken, adultEntries, adultLoading, adultError, authSession, selectedMedia, playbackVariants)) { Content() }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun Centered(content: @Composable () -> Unit) {
    // Fills the screen with 60 dp of padding and centres a single message or panel.
    Box(Modifier.fillMaxSize().padding(60.dp), contentAlignment = Alignment.Center) { content() }
}

@Composable
private fun Message(text: String) {
    Text(text, color = Color.White, fontSize = 22.sp)
}

@Composable
private fun SectionCard(label: String, selected: Boolean, onClick: () -> Unit) {
    // The selected card is magenta and the others dark grey; focus turns either a brighter pink,
    // so the D-pad position shows even on the selected card.
    Card(
        onClick = onClick,
        modifier = Modifier.height(42.dp),
        colors = CardDefaults.colors(containerColor = Color(if (selected) 0xFFE82C78 else 0xFF29262E), focusedContainerColor = Color(0xFFFF4C96)),
    ) {
        Box(Modifier.padding(horizontal = 18.dp).height(42.dp), contentAlignment = Alignment.Center) {
            Text(label, color = Color.White, fontSize = 14.sp)
        }
    }
}

/** Compares dotted versions number by number, so "1.0.9" is older than "1.0.10". */
private fun isOlderVersion(version: String, minimum: String): Boolean {
    // Parts that are not whole numbers count as 0, so 1.2-beta reads as [1, 0].
    val current = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
    val required = minimum.split('.').map { it.trim().toIntOrNull() ?: 0 }
    // The shorter list is padded with zeros: 1.0 and 1.0.0 compare equal, and 1.0.9 against 1.0.10
    // stops at the third part with 9 < 10.
    for (index in 0 until maxOf(current.size, required.size)) {
        val have = current.getOrElse(index) { 0 }
        val need = required.getOrElse(index) { 0 }
        if (have != need) return have < need
    }
    // Equal versions are not older, so the minimum itself is supported.
    return false
}

// Plain reads and writes of the app's state, under the names the row and section classes call.
internal fun <T> readCatalogMovies(state: MutableState<T>): T = state.value
internal fun <T> readCatalogSeries(state: MutableState<T>): T = state.value
internal fun <T> readSelectedSection(state: MutableState<T>): T = state.value
internal fun <T> readAuthSession(state: MutableState<T>): T = state.value
internal fun <T> readAdultToken(state: MutableState<T>): T = state.value
internal fun <T> readAdultEntries(state: MutableState<T>): T = state.value
internal fun <T> readAdultLoading(state: MutableState<T>): T = state.value
internal fun <T> readAdultError(state: MutableState<T>): T = state.value
internal fun <T> readProfileProgress(state: MutableState<T>): T = state.value
internal fun <T> writeAdultToken(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeAdultEntries(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeAdultLoading(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeAdultError(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeSelectedMedia(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writePlaybackVariants(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeSelectedSeason(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeSelectedEpisode(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> writeAvailableSeasons(state: MutableState<T>, value: T) { state.value = value }
/**
 * liveTvFavoritesOnly and liveTvCategory come as overloads: one argument reads, two write.
 */
internal fun <T> liveTvFavoritesOnly(state: MutableState<T>): T = state.value
internal fun <T> liveTvFavoritesOnly(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> liveTvCategory(state: MutableState<T>): T = state.value
internal fun <T> liveTvCategory(state: MutableState<T>, value: T) { state.value = value }
/**
 * liveTvQuery has only the write form here.
 */
internal fun <T> liveTvQuery(state: MutableState<T>, value: T) { state.value = value }
