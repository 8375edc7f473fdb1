/*
 * A disposable effect result that releases the given ExoPlayer when the effect is disposed.
 */
package com.bravito.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal fun playerReleaseDisposable(
    player: ExoPlayer,
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() = player.release()
}
