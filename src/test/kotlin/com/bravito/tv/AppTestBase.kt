package com.bravito.tv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import com.bravito.tv.stub.ApiStub
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/**
 * Runs MainActivity under Robolectric against a fresh API stand-in on 127.0.0.1, which ApiClient is
 * pointed at through its base URL setting.
 */
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    val data: JSONObject = ApiStub.defaultData()
    val settings: JSONObject = data.getJSONObject("settings")
    val stub = ApiStub(data)
    /**
     * Kept so a test can restart the stub with stub.start(port) and the app's base URL still
     * points at it.
     */
    var port = 0
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun startStub() {
        port = stub.start()
        // Set in @Before, so it is in place before every launch() a test makes.
        System.setProperty("bdflix.apiBaseUrl", "http://127.0.0.1:$port/")
    }

    @After
    fun stopStub() {
        scenario?.close()
        stub.stop()
        // Calls still under way fail at once without the stand-in. What they leave on the main looper
        // has to run before Robolectric drops it between tests: Compose's process-wide apply
        // dispatcher would otherwise wait for a dropped message for the rest of the run.
        repeat(10) {
            // Ten rounds of a 30 ms sleep followed by draining the looper, about 300 ms in all.
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Starts the app, or starts it again as a new activity (a relaunch). */
    fun launch() {
        // Closing the old activity first keeps one MainActivity at a time; the new one starts from
        // whatever the app saved.
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun waitForText(text: String, timeoutMillis: Long = 15_000) {
        try {
            compose.waitUntil(timeoutMillis) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            // Prints the semantics tree so a timeout shows what was on screen, then rethrows so
            // the test still fails.
            println(compose.onRoot().printToString())
            throw e
        }
    }

    fun isShown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Clicks an enabled control with that text (the first unless told), once there is one, as D-pad Enter does. */
    fun click(text: String, index: Int = 0) {
        waitUntilEnabled(text)
        // The index counts only enabled, clickable matches, so index 1 is the second such control,
        // not the second text.
        compose.onAllNodes(hasText(text) and hasClickAction() and isEnabled())[index].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Waits for an enabled control with that text: one that is not busy with a call. */
    fun waitUntilEnabled(text: String) {
        waitForText(text)
        // Controls are disabled while a call runs, so this also waits for that call to end.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text) and hasClickAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Scrolls the home to the row or title with that text. */
    fun scrollTo(text: String) {
        // Only the first scrollable node in the tree is searched; a text outside it is not
        // reached.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
    }

    fun type(field: String, text: String) {
        waitForText(field)
        // onNodeWithText needs exactly one match and fails if the label shows twice.
        compose.onNodeWithText(field).performTextInput(text)
    }

    fun login(username: String = "ana", password: String = "ana123") {
        launch()
        type("Usuário de acesso", username)
        type("Senha", password)
        // Does not wait for the result; callers wait for the next screen or for the error
        // themselves.
        click("Entrar na plataforma")
    }

    /** Logs in and opens a profile's home. */
    fun openHome(profile: String = "Ana") {
        login()
        click(profile)
        waitForText("Trocar perfil")
    }

    /** The player of the player screen. */
    fun player(): ExoPlayer {
        // Walks the view tree from the decor view to the first PlayerView. Fails on player!! when
        // no player screen is open.
        fun find(view: View): ExoPlayer? = when (view) {
            is PlayerView -> view.player as ExoPlayer?
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var player: ExoPlayer? = null
        scenario!!.onActivity { player = find(it.window.decorView) }
        return player!!
    }

    /** Lets playback time pass until the player is in that state: Robolectric's clock moves only when a test moves it. */
    fun playUntil(state: Int) {
        compose.waitUntil(20_000) {
            // Each poll moves the main looper's clock 500 ms. The sleep gives the player's own
            // threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
            player().playbackState == state
        }
    }

    /** Calls the stand-in directly, as another device of the account would. */
    fun api(path: String, method: String = "GET", body: JSONObject? = null, token: String? = null): JSONObject {
        // Paths are given without the /api/v1 prefix.
        val connection = URL("http://127.0.0.1:$port/api/v1$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Error answers are read from errorStream, so a 4xx or 5xx still returns its JSON body
        // instead of throwing.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.readBytes().toString(Charsets.UTF_8))
    }

    /**
     * Logs in again on every call, so each call gets a new token, like a separate device.
     */
    fun token(username: String = "ana", password: String = "ana123"): String =
        api("/auth/login", "POST", JSONObject().put("username", username).put("password", password)).getString("accessToken")
}
