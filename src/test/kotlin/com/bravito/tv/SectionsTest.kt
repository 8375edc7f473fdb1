/*
 * Checks the search section, the live TV section and the PIN-locked adult area, each opened from a
 * profile's home by clicking its section. Tests act through visible texts and force failures by
 * stopping stub and starting it again. They also read the player's current media item to see which
 * file a channel or adult entry plays.
 */
package com.bravito.tv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.media3.common.Player
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** Search, live TV and the adult area of the home. */
@RunWith(AndroidJUnit4::class)
class SectionsTest : AppTestBase() {
    private fun playingUrl() = player().currentMediaItem!!.localConfiguration!!.uri.toString()

    private fun search(text: String) {
        type("Título, ano ou palavra-chave", text)
        // The second "Buscar" is the search button; the first is the section's.
        click("Buscar", 1)
    }

    @Test
    fun searchFindsATitleAndOpensIt() {
        openHome()
        click("Buscar")
        search("cidade")
        click("Cidade Submersa")
        // SÉRIE and the season button T2 show that the series detail opened, not a movie's.
        waitForText("SÉRIE")
        waitForText("T2")
    }

    @Test
    fun searchWithoutResultSaysSo() {
        openHome()
        click("Buscar")
        // One letter is too short to search.
        search("x")
        // After one letter no search runs, so neither results nor the empty message appear.
        assertFalse(isShown("Nenhum título encontrado."))
        search("yz")
        // Two letters are enough to search; yz matches no title and gives the empty message.
        waitForText("Nenhum título encontrado.")
    }

    @Test
    fun failedSearchOffersARetry() {
        openHome()
        click("Buscar")
        // Stopped after the section opened, so the search request itself is what fails.
        stub.stop()
        search("noite")
        waitForText("Não foi possível realizar a busca.")
        stub.start(port)
        click("Tentar novamente")
        waitForText("Noite em Lisboa")
    }

    @Test
    fun liveSectionListsChannelsThatCategoriesAndSearchNarrow() {
        openHome()
        click("TV ao vivo")
        // Six channels in all; Esportes narrows the list to 2 and the kids search to 1, and the
        // count label follows each filter.
        waitForText("6 canais carregados")
        click("Esportes")
        waitForText("2 canais carregados")
        waitForText("Arena Futebol")
        click("⌕")
        type("Buscar canal", "kids")
        // The section's own button is also named Buscar, so the search button is the second node.
        click("Buscar", 1)
        waitForText("1 canais carregados")
        waitForText("Mundo Kids")
    }

    @Test
    fun favoriteChannelSurvivesARelaunch() {
        openHome()
        click("TV ao vivo")
        waitForText("Notícias 24h")
        // The test relies on the first heart belonging to the channel it then expects among the
        // favourites.
        compose.onAllNodesWithContentDescription("Adicionar aos favoritos")[0].performSemanticsAction(SemanticsActions.OnClick)
        // Waits for the heart to flip before relaunching, so the favourite is saved before the app
        // restarts.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Remover dos favoritos").fetchSemanticsNodes().isNotEmpty() }
        launch()
        // After a relaunch the profile has to be picked again.
        click("Ana")
        click("TV ao vivo")
        click("Favoritos")
        waitForText("1 canais carregados")
        waitForText("Notícias 24h")
    }

    @Test
    fun channelPlays() {
        openHome()
        click("TV ao vivo")
        click("Esporte Total")
        waitForText("Ao vivo")
        // A channel plays its own file under media/live.
        assertEquals(true, playingUrl().endsWith("/media/live/esporte-total.wav"))
        playUntil(Player.STATE_READY)
        pressBack()
        // Back from the player leads to the same unfiltered list of six channels.
        waitForText("6 canais carregados")
    }

    @Test
    fun failedLiveLoadOffersARetry() {
        openHome()
        stub.stop()
        // Stopped before the section opens, so its first channel load fails.
        click("TV ao vivo")
        waitForText("Não foi possível carregar os canais.")
        stub.start(port)
        click("Tentar novamente")
        waitForText("6 canais carregados")
    }

    @Test
    fun adultAreaUnlocksWithTheAccountPinAndAnEntryPlays() {
        openHome()
        click("Área adulta")
        // 2468 is this account's adult PIN; the unlocked list then plays each entry's own file.
        type("PIN adulto", "2468")
        click("Desbloquear")
        click("Sala Privada 2")
        waitForText("Assistir")
        assertEquals(true, playingUrl().endsWith("/media/adult/privado-2.wav"))
    }

    @Test
    fun wrongOrExpiredAdultUnlockLocksTheArea() {
        openHome()
        click("Área adulta")
        type("PIN adulto", "1111")
        click("Desbloquear")
        waitForText("PIN adulto incorreto.")
        // Replaces the wrong PIN instead of adding digits to it.
        compose.onNodeWithText("PIN adulto").performTextReplacement("2468")
        click("Desbloquear")
        waitForText("Sala Privada 1")
        // The unlock runs out: opening an entry locks the area again.
        stub.clockOffsetMillis += 11 * 60_000L
        click("Sala Privada 1")
        waitForText("O desbloqueio expirou. Digite o PIN novamente.")
        waitForText("PIN adulto")
    }

    @Test
    fun accountWithoutAdultPinIsTold() {
        // This account has no adult PIN, so any PIN gets the not-configured message rather than
        // the wrong-PIN one.
        login("bruno", "bruno123")
        click("Bia")
        click("Área adulta")
        type("PIN adulto", "1234")
        click("Desbloquear")
        waitForText("A proteção adulta não está configurada no servidor.")
    }
}
