/*
 * Builds a player listener that records playback errors in shared state and reports the end of
 * playback once, as a final progress update followed by onEnded.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

private fun playerScreenListener(
    playbackError: MutableState<Boolean>,
    player: ExoPlayer,
    onProgress: (Long, Long, String?) -> Unit,
    onEnded: () -> Unit,
    endedHandled: MutableState<Boolean>,
    selected: MutableState<TvPlaybackVariant>,
): Player.Listener = object : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        playbackError.value = true
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // endedHandled stops a repeated ended state from reporting twice; later ends are ignored
        // until something sets the flag back to false.
        if (playbackState == Player.STATE_ENDED && !endedHandled.value) {
            endedHandled.value = true
            val totalMs = player.duration
            // Duration can be unknown or zero, so progress is skipped then, but onEnded still
            // runs; 125400 ms reports 125 s as both position and total.
            if (totalMs > 0L) {
                val totalSeconds = totalMs / 1000
                onProgress(totalSeconds, totalSeconds, selected.value.id)
            }
            onEnded()
        }
    }
}
