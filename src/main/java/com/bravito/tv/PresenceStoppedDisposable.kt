/*
 * A disposable effect result that calls onPresenceStopped when the effect is disposed.
 */
package com.bravito.tv

import androidx.compose.runtime.DisposableEffectResult

private fun presenceStoppedDisposable(
    onPresenceStopped: () -> Unit,
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() = onPresenceStopped()
}
