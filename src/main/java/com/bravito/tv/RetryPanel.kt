/*
 * Shows an error beside a retry button in one row. The button only calls onRetry, so the caller
 * must clear its error and start the call again itself, as start does for the bootstrap.
 */
package com.bravito.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** A failure message with a button that tries again. */
@Composable
fun RetryPanel(message: String, onRetry: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(message, color = Color(0xFFFF9B9B), fontSize = 15.sp)
        Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE82C78))) {
            Text("Tentar novamente", color = Color.White)
        }
    }
}
