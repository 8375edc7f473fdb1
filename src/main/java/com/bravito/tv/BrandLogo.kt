/*
 * Renders the brand image in Compose, choosing the square icon drawable or the wide logo drawable
 * from the compact flag.
 */
package com.bravito.tv

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BrandLogo(compact: Boolean = false, size: Dp = 38.dp) {
    val painter = painterResource(if (compact) R.drawable.bdflix_app_icon else R.drawable.bdflix_logo)
    Image(
        painter = painter,
        contentDescription = "BDFlix",
        modifier = if (compact) Modifier.size(size) else Modifier.height(size),
        contentScale = ContentScale.Fit,
    )
}
