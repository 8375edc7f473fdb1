/*
 * Renders TV screens for catalog search, live channel browsing with favorites, and a PIN-gated
 * adult catalog. SearchScreen keeps its own query and result state and fetches movies and series
 * concurrently. LiveTvScreen only tracks which filter is highlighted and asks the caller through
 * callbacks to reload channels, except for the favorites view, which it serves from a per-user
 * ChannelFavoritesStore. AdultScreen holds just the typed PIN; the caller owns the unlocked,
 * loading and error state. The shared helpers at the end give the text fields and filter chips one
 * look.
 */
package com.bravito.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * All search state lives in remember slots, so it survives recomposition but resets when the
 * screen leaves composition.
 */
@Composable
fun SearchScreen(session: TvAuthSession, onSelect: (TvCatalogItem) -> Unit) {
    var query by remember { mutableStateOf("") }
    var results by remember { mutableStateOf(emptyList<TvCatalogItem>()) }
    var loading by remember { mutableStateOf(false) }
    // Separates "never searched" from "searched and found nothing", so the empty-result message
    // only appears after a search has run.
    var searched by remember { mutableStateOf(false) }
    // A non-null message replaces the empty-result text with an error row that has a retry button.
    var searchError by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // The trimmed text is used only for the length check; the raw query is what gets sent. " a "
    // trims to "a" (length 1) and is ignored. Presses while a search is running are also dropped,
    // so only one search is in flight at a time.
    fun search() {
        if (query.trim().length < 2 || loading) return
        // These flags are set before launching, so the button shows "Buscando…" at once. The
        // previous results stay on screen until a success replaces them, and they also stay on
        // failure.
        loading = true
        searched = true
        searchError = null
        scope.launch {
            runCatching {
                // Movies and series are fetched at the same time, in their own scope. If either
                // call throws, runCatching treats the whole search as failed, and neither partial
                // list is shown.
                coroutineScope {
                    val movies = async { searchMovies(session, query) }
                    val series = async { searchSeries(session, query) }
                    // Movie results come first, followed by series results, in the order each call
                    // returned them.
                    movies.await() + series.await()
                }
            }
                .onSuccess { results = it }
                .onFailure { searchError = "Não foi possível realizar a busca." }
            // Runs after both outcomes, because runCatching has already captured any exception
            // from the search.
            loading = false
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
        Text("Buscar no BDFlix", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(0.65f),
                label = { Text("Título, ano ou palavra-chave") },
                singleLine = true,
                colors = searchFieldColors()
            )
            Button(
                onClick = ::search,
                modifier = Modifier.height(54.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE82C78))
            ) { androidx.compose.material3.Text(if (loading) "Buscando…" else "Buscar", color = Color.White) }
        }
        // Shown only when a finished search succeeded with zero results; while loading or after an
        // error, this text is hidden.
        if (searched && !loading && results.isEmpty() && searchError == null) {
            Text("Nenhum título encontrado.", color = Color(0xFFAAA6B1), fontSize = 17.sp)
        }
        searchError?.let { message ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(message, color = Color(0xFFFF9B9B), fontSize = 15.sp)
                // Retry calls the same search function, so it uses the current field text and
                // obeys the same length and in-flight guards.
                Button(onClick = ::search, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE82C78))) {
                    Text("Tentar novamente")
                }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(15.dp)) {
            // The key joins kind and id, so a movie and a series sharing an id (for example both
            // 42) still get distinct keys, such as "MOVIE-42" and "SERIES-42".
            items(results, key = { "${it.kind}-${it.id}" }) { item -> ResultCard(item, onSelect) }
        }
    }
}

/**
 * Used by SearchScreen and visible elsewhere in the module. The 205 dp poster is cropped to fill
 * the top of the 258 dp card, leaving the rest for title and year.
 */
@Composable
internal fun ResultCard(item: TvCatalogItem, onSelect: (TvCatalogItem) -> Unit) {
    Card(onClick = { onSelect(item) }, modifier = Modifier.size(160.dp, 258.dp), colors = CardDefaults.colors(containerColor = Color(0xFF19171F), focusedContainerColor = Color(0xFF3B2141)), scale = CardDefaults.scale(focusedScale = 1.08f)) {
        Column {
            AsyncImage(item.posterUrl, item.title, modifier = Modifier.fillMaxWidth().height(205.dp).background(Color(0xFF28242D)), contentScale = ContentScale.Crop)
            Column(Modifier.padding(9.dp)) { Text(item.title, color = Color.White, fontSize = 13.sp, maxLines = 1); Text(item.year, color = Color(0xFF8D8992), fontSize = 11.sp) }
        }
    }
}

/**
 * The caller supplies the catalog and reloads it through onCategory and onSearch. The favorites
 * view is local: it swaps in the stored list without calling back.
 */
@Composable
fun LiveTvScreen(
    catalog: TvLiveCatalog,
    username: String,
    onCategory: (String?) -> Unit,
    onSearch: (String) -> Unit,
    onChannel: (TvLiveChannel) -> Unit
) {
    var selectedCategory by remember { mutableStateOf<String?>(null) }
    var channelQuery by remember { mutableStateOf("") }
    var searchOpen by remember { mutableStateOf(false) }
    var showFavorites by remember { mutableStateOf(false) }
    val searchFocus = remember { FocusRequester() }
    val categoryFocus = remember { FocusRequester() }
    val context = LocalContext.current
    // Rebuilt only if the context changes. It is handed the application context rather than the
    // composition's context.
    val store = remember(context) { ChannelFavoritesStore(context.applicationContext) }
    // Keyed on username, so switching users reloads that user's list. After loading, this
    // in-memory list drives what is drawn, and the store is updated alongside it.
    var favoriteChannels by remember(username) { mutableStateOf(store.load(username)) }
    // Rebuilt on each recomposition so every card can check its favorite state by id.
    val favoriteIds = favoriteChannels.mapTo(LinkedHashSet()) { it.entryId }
    val visibleChannels = if (showFavorites) favoriteChannels else catalog.channels
    // The field is composed only while searchOpen is true. Focus is therefore requested from an
    // effect that runs after that composition, once the requester is attached to the field.
    LaunchedEffect(searchOpen) {
        if (searchOpen) searchFocus.requestFocus()
    }

    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("TV ao vivo", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            SearchIconCard(searchOpen) { searchOpen = !searchOpen }
            if (searchOpen) {
                OutlinedTextField(
                    value = channelQuery,
                    onValueChange = { channelQuery = it },
                    label = { Text("Buscar canal") },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth(0.52f)
                        .focusRequester(searchFocus)
                        .focusProperties { down = categoryFocus },
                    colors = searchFieldColors()
                )
                // Clears the favorites and category highlights before handing the query to the
                // caller. channelQuery is kept, so reopening the search shows the last text.
                Button(
                    onClick = {
                        showFavorites = false
                        selectedCategory = null
                        onSearch(channelQuery)
                        searchOpen = false
                    },
                    modifier = Modifier.height(54.dp).focusProperties { down = categoryFocus },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE82C78))
                ) { Text("Buscar") }
            }
        }

        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                // Moving down from the search controls lands on this card.
                CategoryCard(
                    label = "Todos",
                    selected = !showFavorites && selectedCategory == null,
                    modifier = Modifier.focusRequester(categoryFocus)
                ) {
                    // Resets every local filter and asks the caller for the unfiltered catalog by
                    // passing null.
                    showFavorites = false
                    selectedCategory = null
                    channelQuery = ""
                    onCategory(null)
                }
            }
            item {
                CategoryCard(
                    label = "Favoritos",
                    selected = showFavorites
                ) {
                    // Toggles without calling onCategory. Switching favorites off shows whatever
                    // catalog.channels the caller last loaded, not necessarily the full list.
                    selectedCategory = null
                    channelQuery = ""
                    showFavorites = !showFavorites
                }
            }
            // A chip shows as selected only when favorites are off and its label equals the stored
            // category.
            items(catalog.categories.size) { index ->
                CategoryCard(
                    label = catalog.categories[index],
                    selected = !showFavorites && catalog.categories[index] == selectedCategory
                ) {
                    selectedCategory = catalog.categories[index]
                    showFavorites = false
                    channelQuery = ""
                    onCategory(selectedCategory)
                }
            }
        }
        // Counts the list actually shown, so in favorites mode this is the number of favorites.
        Text("${visibleChannels.size} canais carregados", color = Color(0xFFAAA6B1), fontSize = 14.sp)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // entryId is the lazy key, so it must be unique within the shown list, because Compose
            // rejects duplicate keys.
            items(visibleChannels.size, key = { visibleChannels[it].entryId }) { index ->
                val channel = visibleChannels[index]
                val isFavorite = channel.entryId in favoriteIds
                Card(
                    onClick = { onChannel(channel) },
                    modifier = Modifier.size(220.dp, 164.dp),
                    colors = demoColors(),
                    scale = CardDefaults.scale(focusedScale = 1.08f)
                ) {
                    Column {
                        AsyncImage(channel.logoUrl, channel.name, modifier = Modifier.fillMaxWidth().height(122.dp).background(TvCard), contentScale = ContentScale.Fit)
                        Row(
                            modifier = Modifier.padding(10.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(channel.name, color = Color.White, fontSize = 14.sp, maxLines = 1)
                                Text(channel.category, color = Color(0xFF9DB2AA), fontSize = 11.sp, maxLines = 1)
                            }
                            IconButton(
                                onClick = {
                                    val nextFavorites = if (isFavorite) {
                                        favoriteChannels.filterNot { it.entryId == channel.entryId }
                                    } else favoriteChannels + channel
                                    store.toggle(username, channel)
                                    favoriteChannels = nextFavorites
                                }
                            ) { Icon(if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, if (isFavorite) "Remover dos favoritos" else "Adicionar aos favoritos", tint = if (isFavorite) BdGreen else Color.White) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Turns pink while the search row is open, so the open state stays visible even when focus moves
 * away.
 */
@Composable
private fun SearchIconCard(selected: Boolean, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.size(48.dp), colors = CardDefaults.colors(containerColor = Color(if (selected) 0xFFE82C78 else 0xFF29262E), focusedContainerColor = Color(0xFFFF4C96)), scale = CardDefaults.scale(focusedScale = 1.1f)) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("⌕", fontSize = 24.sp) }
    }
}

/**
 * Stateless apart from the typed PIN. Whether the area is unlocked, loading or in error comes
 * entirely from the caller.
 */
@Composable
fun AdultScreen(
    unlocked: Boolean,
    entries: List<TvAdultEntry>,
    loading: Boolean,
    error: String?,
    onUnlock: (String) -> Unit,
    onSelect: (TvAdultEntry) -> Unit
) {
    var pin by remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
        Text("Área adulta", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        if (!unlocked) {
            Text("Digite o PIN adulto da conta.", color = Color(0xFFAAA6B1), fontSize = 16.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = pin,
                    onValueChange = { value -> if (value.length <= 8 && value.all(Char::isDigit)) pin = value },
                    modifier = Modifier.fillMaxWidth(0.42f),
                    label = { Text("PIN adulto") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    colors = searchFieldColors()
                )
                // Enabled only for 4 to 8 digits and when no check is running. The PIN is not
                // cleared after onUnlock, so a failed attempt can be edited.
                Button(onClick = { onUnlock(pin) }, enabled = pin.length in 4..8 && !loading, modifier = Modifier.height(54.dp), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE82C78))) {
                    androidx.compose.material3.Text(if (loading) "Verificando…" else "Desbloquear", color = Color.White)
                }
            }
        } else {
            // Loading is checked first, so an empty list that is still loading shows the loading
            // text rather than "nothing available".
            if (loading) Text("Carregando catálogo protegido…", color = Color(0xFFAAA6B1), fontSize = 17.sp)
            else if (entries.isEmpty()) Text("Nenhum conteúdo adulto disponível nesta fonte.", color = Color(0xFFAAA6B1), fontSize = 17.sp)
            else LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                items(entries.size, key = { entries[it].entryId }) { index ->
                    val entry = entries[index]
                    Card(onClick = { onSelect(entry) }, modifier = Modifier.size(220.dp, 164.dp), colors = demoColors(), scale = CardDefaults.scale(focusedScale = 1.08f)) {
                        Column {
                            AsyncImage(entry.logoUrl, entry.name, modifier = Modifier.fillMaxWidth().height(122.dp).background(TvCard), contentScale = ContentScale.Crop)
                            Column(Modifier.padding(10.dp)) {
                                Text(entry.name, color = Color.White, fontSize = 14.sp, maxLines = 1)
                                Text(entry.category, color = Color(0xFF9DB2AA), fontSize = 11.sp, maxLines = 1)
                            }
                        }
                    }
                }
            }
        }
        // The error appears below the content in both locked and unlocked states, for example a
        // wrong PIN or a failed load.
        error?.let { Text(it, color = Color(0xFFFF9B9B), fontSize = 15.sp) }
    }
}

/**
 * Shared by all three text fields so they read clearly on the dark background.
 */
@Composable
private fun searchFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    disabledTextColor = Color(0xFFAAA6B1),
    focusedContainerColor = Color(0xFF211625),
    unfocusedContainerColor = Color(0xFF17131B),
    cursorColor = Color(0xFFFF4C96),
    focusedIndicatorColor = Color(0xFFFF4C96),
    unfocusedIndicatorColor = Color(0xFF8C6AA0),
    focusedLabelColor = Color(0xFFFF8BBA),
    unfocusedLabelColor = Color(0xFFD7CEDA)
)

@Composable
private fun CategoryCard(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = modifier.height(38.dp),
        colors = CardDefaults.colors(containerColor = Color(if (selected) 0xFFE82C78 else 0xFF29262E), focusedContainerColor = Color(0xFFFF4C96))
    ) {
        Box(Modifier.padding(horizontal = 14.dp).height(38.dp), contentAlignment = Alignment.Center) {
            Text(label, color = Color.White, fontSize = 12.sp, maxLines = 1)
        }
    }
}
