/*
 * A disposable effect result whose dispose does nothing, for effects that need no cleanup.
 */
package com.bravito.tv

import androidx.compose.runtime.DisposableEffectResult

private fun emptyDisposable(): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() = Unit
}
