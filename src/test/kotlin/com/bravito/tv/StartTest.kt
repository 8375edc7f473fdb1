/*
 * Checks the start gates (maintenance, minimum version, unreachable API), login and its errors,
 * and the saved session across relaunches. It also covers PIN profiles and their lock, creating,
 * editing and deleting profiles, and logout. Tests change the server's settings and data before
 * launch(), and move the server clock with clockOffsetMillis to end locks and idle sessions.
 * serverProfiles then confirms that UI actions reached the server.
 */
package com.bravito.tv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The start, login, saved session, profiles and logout. */
@RunWith(AndroidJUnit4::class)
class StartTest : AppTestBase() {
    private fun serverProfiles(): List<JSONObject> {
        // Turns the server's profiles array into a list, so tests can use any, none and first on
        // it.
        val profiles = api("/profiles", token = token()).getJSONArray("profiles")
        return (0 until profiles.length()).map { profiles.getJSONObject(it) }
    }

    @Test
    fun maintenanceBlocksTheStart() {
        // Changed before launch(), so the start check reads the new values.
        settings.put("maintenance", true).put("maintenanceMessage", "Voltamos às 22h.")
        launch()
        waitForText("Voltamos às 22h.")
        assertFalse(isShown("Entrar na plataforma"))
    }

    @Test
    fun blockedStartsShowTheirMessages() {
        // Maintenance without a message of its own.
        settings.put("maintenance", true)
        launch()
        waitForText("O BDFlix está em manutenção. Volte em instantes.")
        // 1.0.0 is older than 1.0.10, number by number.
        settings.put("maintenance", false).put("minimumVersion", "1.0.10")
        launch()
        waitForText("Esta versão do BDFlix não é mais suportada. Atualize o aplicativo para continuar.")
        // An unreachable API offers a retry, which reaches the login once the API answers.
        settings.put("minimumVersion", "1.0.0")
        stub.stop()
        launch()
        waitForText("Não foi possível conectar ao BDFlix.")
        // Same port again, so the base URL the app uses still points at the server.
        stub.start(port)
        click("Tentar novamente")
        waitForText("Entrar na plataforma")
    }

    @Test
    fun loginReachesTheProfiles() {
        login()
        waitForText("Quem está assistindo?")
        waitForText("Leo")
    }

    @Test
    fun loginErrorsShowTheirMessages() {
        login(password = "errada")
        waitForText("Usuário ou senha incorretos.")
        // This account is blocked in the data, so right credentials are still refused.
        login("davi", "davi123")
        waitForText("Esta conta está bloqueada.")
        // Two other screens of the account are open: the login's own screen session is refused.
        val other = token()
        repeat(2) { api("/sessions", "POST", JSONObject(), other) }
        login()
        waitForText("O limite de telas foi atingido.")
    }

    @Test
    fun catalogFailingAfterTheLoginIsReportedAndTheLoginCanBeRetried() {
        // A series the stand-in can't serve makes the catalog answer an error.
        val series = data.getJSONArray("series").getJSONObject(1)
        // The second series loses its title until it is put back below, which makes the catalog
        // fail.
        series.remove("title")
        login()
        waitForText("Não foi possível conectar ao BraviTo.")
        series.put("title", "Os Guardiões")
        // The retry needs no retyping: one click on the login button logs in again.
        click("Entrar na plataforma")
        waitForText("Quem está assistindo?")
    }

    @Test
    fun savedSessionSkipsTheLoginOnRelaunch() {
        login()
        waitForText("Quem está assistindo?")
        launch()
        waitForText("Quem está assistindo?")
        assertFalse(isShown("Entrar na plataforma"))
        // A screen session idle for too long is dead: the restore opens a new one.
        stub.clockOffsetMillis += 60 * 60_000L
        launch()
        // Opening a home after the jump shows that the app carries on past the dead screen
        // session.
        click("Ana")
        waitForText("O Último Farol")
    }

    @Test
    fun failedRestoreClearsTheSessionAndShowsTheLogin() {
        login()
        waitForText("Quem está assistindo?")
        // With the account blocked, the session restore on relaunch fails.
        data.getJSONArray("accounts").getJSONObject(0).put("status", "blocked")
        launch()
        waitForText("Entrar na plataforma")
        data.getJSONArray("accounts").getJSONObject(0).put("status", "active")
        // Once the account is active again, a relaunch still shows the login: the failed restore
        // dropped the saved session instead of keeping it.
        launch()
        waitForText("Entrar na plataforma")
    }

    @Test
    fun pickingAProfileOpensItsHome() {
        openHome("Leo")
        waitForText("Adicionados recentemente")
        waitForText("O Último Farol")
        // The picked profile's name stays visible on its home.
        assertTrue(isShown("Leo"))
    }

    @Test
    fun pinProfileOpensOnlyWithItsPin() {
        login("bruno", "bruno123")
        click("🔒 Bruno")
        type("PIN de Bruno", "1357")
        click("Entrar")
        // Trocar perfil only shows on a home, so it proves the PIN was accepted.
        waitForText("Trocar perfil")
    }

    @Test
    fun wrongPinsLockTheProfile() {
        login("bruno", "bruno123")
        click("🔒 Bruno")
        type("PIN de Bruno", "0000")
        click("Entrar")
        waitForText("PIN incorreto.")
        // Two more tries with the same wrong PIN make three failures, which locks the profile.
        click("Entrar")
        click("Entrar")
        waitForText("Muitas tentativas. Aguarde cinco minutos.")
        // Locked, even the right PIN is refused until the lock runs out.
        compose.onNodeWithText("PIN de Bruno").performTextReplacement("1357")
        click("Entrar")
        // Waits for the refused try to finish before checking that the message stayed and no home
        // opened.
        waitUntilEnabled("Entrar")
        assertTrue(isShown("Muitas tentativas. Aguarde cinco minutos."))
        assertFalse(isShown("Trocar perfil"))
        // Five minutes on ends the lock, and the right PIN already typed now opens the home.
        stub.clockOffsetMillis += 5 * 60_000L
        click("Entrar")
        waitForText("Trocar perfil")
    }

    @Test
    fun createEditAndDeleteChangeTheProfilesOnTheServer() {
        login()
        click("+")
        type("Nome do perfil", "Lia")
        click("Criar")
        waitForText("Lia")
        assertTrue(serverProfiles().any { it.getString("name") == "Lia" })

        click("Gerenciar perfis")
        click("✎ Lia")
        compose.onNodeWithText("Nome do perfil").performTextReplacement("Lia Maria")
        // The colours other than the chosen one are the only cards without a text.
        compose.onAllNodes(SemanticsMatcher("colour card") {
            SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config
        })[0].performClick()
        click("Perfil infantil")
        // A PIN of fewer than four digits is not saved, and the editor keeps the edits.
        type("PIN de 4 dígitos (opcional)", "258")
        click("Salvar")
        // Still in the editor, with the new name, after the refused save.
        assertTrue(isShown("Lia Maria"))
        // Adding 0 makes 2580, four digits, which saves.
        type("PIN de 4 dígitos (opcional)", "0")
        click("Salvar")
        waitForText("✎ Lia Maria")
        compose.waitUntil(10_000) { serverProfiles().any { it.getString("name") == "Lia Maria" } }
        val edited = serverProfiles().first { it.getString("name") == "Lia Maria" }
        // The clicked colour card gives this colour, and isKids and hasPin follow the toggle and
        // the PIN.
        assertEquals("#7048e8", edited.getString("avatarColor"))
        assertTrue(edited.getBoolean("isKids"))
        assertTrue(edited.getBoolean("hasPin"))

        click("✎ Lia Maria")
        click("Remover PIN")
        click("Salvar")
        // waitUntil, because the change reaches the server only after the editor closes.
        compose.waitUntil(10_000) { serverProfiles().none { it.getBoolean("hasPin") && it.getString("name") == "Lia Maria" } }

        click("✎ Lia Maria")
        click("Excluir")
        compose.waitUntil(10_000) { !isShown("✎ Lia Maria") }
        assertTrue(serverProfiles().none { it.getString("name") == "Lia Maria" })
    }

    @Test
    fun profileCreationErrorsShowTheirMessages() {
        login()
        click("+")
        // Lower-case leo clashes with the existing profile Leo, so names are compared without
        // case.
        type("Nome do perfil", "leo")
        click("Criar")
        waitForText("Já existe um perfil com esse nome.")
        // Another device fills the account up to five profiles while the form is open.
        val other = token()
        // Three creations through another token bring the account to its limit while the form is
        // open.
        listOf("Rui", "Téo", "Mel").forEach { api("/profiles", "POST", JSONObject().put("name", it), other) }
        // A new name, so the limit is the only error left.
        compose.onNodeWithText("Nome do perfil").performTextReplacement("Nina")
        click("Criar")
        waitForText("O limite de cinco perfis foi atingido.")
    }

    @Test
    fun logoutReturnsToTheLoginAndARelaunchShowsIt() {
        login()
        click("Sair")
        waitForText("Entrar na plataforma")
        launch()
        waitForText("Entrar na plataforma")
        // The relaunch shows the login, not the profiles, because logout cleared the saved
        // session.
        assertFalse(isShown("Quem está assistindo?"))
    }
}
