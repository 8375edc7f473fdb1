package com.bravito.tv

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.bravito.tv.stub.ApiStub
import org.junit.After
import org.junit.Before
import org.junit.Rule

/**
 * Runs MainActivity under Robolectric against a fresh API stand-in on 127.0.0.1, which ApiClient is
 * pointed at through its base URL setting.
 */
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    val stub = ApiStub()
    var port = 0
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun startStub() {
        port = stub.start()
        System.setProperty("bdflix.apiBaseUrl", "http://127.0.0.1:$port/")
    }

    @After
    fun stopStub() {
        scenario?.close()
        stub.stop()
    }

    /** Starts the app, or starts it again as a new activity (a relaunch). */
    fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun waitForText(text: String, timeoutMillis: Long = 15_000) {
        try { compose.waitUntil(timeoutMillis) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() } }
        catch (e: Throwable) { println(compose.onRoot().printToString()); throw e }
    }

    fun click(text: String) {
        waitForText(text)
        compose.onNodeWithText(text).performClick()
    }

    fun type(field: String, text: String) {
        waitForText(field)
        compose.onNodeWithText(field).performTextInput(text)
    }

    fun login(username: String = "ana", password: String = "ana123") {
        launch()
        type("Usuário de acesso", username)
        type("Senha", password)
        click("Entrar na plataforma")
    }
}
