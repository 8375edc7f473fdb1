/*
 * Launches MainActivity against a freshly started ApiStub and waits until the first screen shows
 * text other than the loading text. It then saves a PNG of the window to target/ and prints every
 * text on screen. The base URL goes in through a system property set before the launch, and the
 * stub stops after the scenario closes.
 */
package com.bravito.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bravito.tv.stub.ApiStub
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start in its host, Robolectric (the README's start command runs it): the API stand-in
 * on 127.0.0.1, MainActivity pointed at it, then a PNG of the first screen in target/ and its texts.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val stub = ApiStub()
        // start() without a port picks a free one and returns it; the property must be set before
        // launch creates the activity.
        System.setProperty("bdflix.apiBaseUrl", "http://127.0.0.1:${stub.start()}/")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun texts() = compose.onAllNodes(SemanticsMatcher("any node") { true }).fetchSemanticsNodes()
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            // Up to 20 seconds: done once any text exists and Carregando… is gone.
            compose.waitUntil(20_000) { texts().let { it.isNotEmpty() && "Carregando…" !in it } }
            val png = File("target/start-screen.png").absoluteFile
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // Draws the decor view into a bitmap of its size; Robolectric's NATIVE graphics
                // mode is what gives it real pixels.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screen saved to $png")
            texts().forEach(::println)
        }
        stub.stop()
    }
}
