package com.bravito.tv

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTestBase() {
    @Test
    fun loginReachesTheProfiles() {
        login()
        waitForText("Quem está assistindo?")
        waitForText("Ana")
    }
}
