/*
 * Wraps removing a lifecycle observer as a disposable effect result, so disposing the effect
 * detaches the observer; adding the observer is left to the caller.
 */
package com.bravito.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private fun lifecycleObserverDisposable(
    lifecycleOwner: LifecycleOwner,
    observer: LifecycleEventObserver,
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
