/*
 * The Android activity that hosts the Compose UI, setting BdFlixTvApp as its content when created.
 */
package com.bravito.tv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BdFlixTvApp()
        }
    }
}
