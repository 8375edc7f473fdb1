/*
 * Drives the app through Compose and Media3 to check the home rows, a title's detail screen and
 * its playback against an HTTP API that the tests both prime and read back. Each test first writes
 * server state with api(...), then opens the home for a profile and acts through visible texts. It
 * then asserts either on the screen or on what the server now returns. Outages come from stopping
 * stub and starting it again on the same port. Playback is judged by the player's current media
 * item and state.
 */
package com.bravito.tv

import androidx.media3.common.Player
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Home rows, title detail and playback, for the profile "Ana" (ana-1 on the stand-in). */
@RunWith(AndroidJUnit4::class)
class HomeTest : AppTestBase() {
    /**
     * Reads a list of the ana-1 profile, favorites or progress, straight from the server, so a
     * test checks what the app saved rather than what it shows.
     */
    private fun serverItems(list: String): JSONArray = api("/$list?profileId=ana-1", token = token()).getJSONArray("items")

    /**
     * Body naming one title for a profile; callers chain more put calls for fields such as year,
     * season or positionSeconds.
     */
    private fun media(type: String, id: Int, title: String, profileId: String = "ana-1") =
        JSONObject().put("profileId", profileId).put("mediaType", type).put("tmdbId", id).put("title", title).put("posterUrl", "")

    /**
     * Throws NullPointerException while the player has no current item or that item has no local
     * configuration.
     */
    private fun playingUrl() = player().currentMediaItem!!.localConfiguration!!.uri.toString()

    private fun openSeries(title: String) {
        openHome()
        // Scrolls first, because the series may sit below the visible part of the home.
        scrollTo(title)
        click(title)
    }

    @Test
    fun homeRowsShowTheCatalogProgressAndFavorites() {
        // Progress and favourite are written with a separate token before the app opens, so the
        // rows can only show them by loading them from the server.
        val other = token()
        api("/favorites", "PUT", media("serie", 202, "Os Guardiões").put("year", "2018"), other)
        api("/progress", "PUT", media("filme", 103, "Horizonte Vermelho").put("positionSeconds", 30).put("durationSeconds", 120), other)
        openHome()
        waitForText("Continuar assistindo")
        // 30 of 120 seconds gives the 25% shown on the continue-watching card.
        waitForText("25% assistido")
        waitForText("Minha lista")
        waitForText("Os Guardiões")
        scrollTo("Todas as séries")
        waitForText("Cidade Submersa")
    }

    @Test
    fun aProfileListThatFailsLeavesTheOtherOne() {
        // Both profiles of this account get the same unreadable progress entry and a valid
        // favourite, so each way into a home meets one failing list and one working list.
        val other = token("bruno", "bruno123")
        for (profile in listOf("bruno-1", "bruno-2")) {
            // A progress entry without a title can't be read, so the progress list fails to load.
            api("/progress", "PUT", JSONObject().put("profileId", profile).put("mediaType", "filme").put("tmdbId", 101), other)
            api("/favorites", "PUT", media("serie", 202, "Os Guardiões", profile).put("year", "2018"), other)
        }
        login("bruno", "bruno123")
        click("Bia")
        waitForText("Os Guardiões")
        // The failing progress list leaves out its row, while the favourites row still shows.
        assertFalse(isShown("Continuar assistindo"))
        // The same for a profile opened with its PIN.
        click("Trocar perfil")
        click("🔒 Bruno")
        type("PIN de Bruno", "1357")
        click("Entrar")
        waitForText("Os Guardiões")
    }

    @Test
    fun titleOpensItsDetailAndASeriesListsItsSeasons() {
        openSeries("Cidade Submersa")
        // A series detail starts on season 1, episode 1, and season 1 has an E3 button.
        waitForText("Temporada 1 • Episódio 1")
        waitForText("E3")
        // Choosing another season resets the selection to that season's first episode.
        click("T2")
        waitForText("Temporada 2 • Episódio 1")
        // The episode buttons are rebuilt for season 2, which has no third episode.
        assertFalse(isShown("E3"))
        click("E2")
        waitForText("Temporada 2 • Episódio 2")
    }

    @Test
    fun continueWatchingResumesItsSeasonAndEpisode() {
        // Saved at season 2, episode 2, 4 of 10 seconds; the card for it is labelled T2 • E2.
        api("/progress", "PUT", media("serie", 201, "Cidade Submersa").put("season", 2).put("episode", 2).put("positionSeconds", 4).put("durationSeconds", 10), token())
        openHome()
        click("T2 • E2")
        // Once the seasons have loaded, the saved episode is still the one selected.
        waitForText("Temporadas")
        assertTrue(isShown("Temporada 2 • Episódio 2"))
    }

    @Test
    fun favoriteToggleAddsAndRemovesTheTitle() {
        openHome()
        click("O Último Farol")
        click("♡  Minha lista")
        waitForText("♥  Na minha lista")
        // The new favourite is the first server entry, with the id 101 of the clicked movie.
        assertEquals(101L, serverItems("favorites").getJSONObject(0).getLong("tmdbId"))
        click("←  Voltar")
        // Waits until the empty hint is gone, that is until the home has reloaded the favourites
        // after going back.
        compose.waitUntil(10_000) { !isShown("Sua lista ainda está vazia.") }
        // The first "O Último Farol" is now the one in "Minha lista".
        click("O Último Farol")
        click("♥  Na minha lista")
        waitForText("♡  Minha lista")
        // Removing the favourite leaves the server list empty.
        assertEquals(0, serverItems("favorites").length())
        click("←  Voltar")
        // Back on the home, the row returns to its empty hint.
        waitForText("Sua lista ainda está vazia.")
    }

    @Test
    fun playResumesAtTheSavedPositionAndSavesTheProgress() {
        // 6 of 10 seconds saved: the card reads 60% and playback must start at 6,000 ms or later.
        api("/progress", "PUT", media("filme", 101, "O Último Farol").put("positionSeconds", 6).put("durationSeconds", 10), token())
        openHome()
        waitForText("60% assistido")
        click("O Último Farol")
        click("▶  Assistir")
        waitForText("Dublado")
        waitForText("Legendado")
        assertTrue(player().currentPosition >= 6_000)
        playUntil(Player.STATE_ENDED)
        // Reaching the end makes the app save progress; the server copy must reach 10 seconds, the
        // full duration, within ten seconds.
        compose.waitUntil(10_000) { serverItems("progress").getJSONObject(0).getInt("positionSeconds") == 10 }
        // No variant was chosen, so the saved entryId dub is the one playback started with.
        assertEquals("dub", serverItems("progress").getJSONObject(0).getString("entryId"))
    }

    @Test
    fun choosingAnotherVariantPlaysIt() {
        openHome()
        click("O Último Farol")
        click("▶  Assistir")
        click("Legendado")
        // Choosing Legendado swaps the media item to the leg file of movie 101; READY then shows
        // that the new source loads.
        compose.waitUntil(10_000) { playingUrl().endsWith("/media/movies/101/leg.wav") }
        playUntil(Player.STATE_READY)
    }

    @Test
    fun theEndOfAnEpisodePlaysTheNextOne() {
        openSeries("Cidade Submersa")
        // E3 is the last episode of season 1, so its end leads to s2e1.
        click("E3")
        click("▶  Assistir")
        waitForText("Dublado")
        // The last episode of a season goes on to the first of the next one...
        playUntil(Player.STATE_ENDED)
        compose.waitUntil(10_000) { playingUrl().endsWith("/series/201/s2e1/dub.wav") }
        // ...any other to the next episode of its season.
        playUntil(Player.STATE_ENDED)
        compose.waitUntil(10_000) { playingUrl().endsWith("/series/201/s2e2/dub.wav") }
    }

    @Test
    fun lastEpisodeHasNoNextOne() {
        openSeries("Os Guardiões")
        click("E2")
        click("▶  Assistir")
        waitForText("Dublado")
        playUntil(Player.STATE_ENDED)
        // Leaves the player; the message is expected on the detail screen it returns to, still on
        // the same episode.
        pressBack()
        waitForText("Não foi possível abrir o próximo episódio.")
        waitForText("Temporada 1 • Episódio 2")
    }

    @Test
    fun seasonsThatFailOfferARetry() {
        openHome()
        scrollTo("Cidade Submersa")
        // Stopped after the home has loaded but before the detail asks for episodes, so only the
        // seasons request fails.
        stub.stop()
        click("Cidade Submersa")
        waitForText("Não foi possível carregar os episódios.")
        // Same port again, so the base URL the app uses reaches the server once more.
        stub.start(port)
        click("↻  Tentar novamente")
        waitForText("E3")
    }

    @Test
    fun titleWithoutVariantsSaysSo() {
        openHome()
        click("Sem Sinal")
        click("▶  Assistir")
        // This movie has no variants, so the player shows the message and no variant buttons.
        waitForText("Nenhuma versão disponível.")
        assertFalse(isShown("Dublado"))
    }
}
