/*
 * Lays out the home's top line as one full-width, vertically centred row, with 18 dp between the
 * logo, the section title and the profile name.
 */
package com.bravito.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** Top of the home: the brand, the section shown and, at the end, the active profile's name. */
@Composable
fun Header(section: String, profileName: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(18.dp), verticalAlignment = Alignment.CenterVertically) {
        BrandLogo(compact = true)
        // The weight gives the title all remaining width, which pushes the profile name to the
        // right edge.
        Text(section, modifier = Modifier.weight(1f), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(profileName, color = Color(0xFFB8B2BE), fontSize = 16.sp)
    }
}
