/*
 * Renders a full-screen TV login layout and reports the typed credentials to the caller through
 * onLogin. The username and password live only in this composable's remembered state, and the
 * parent sees them only when the submit button is clicked. The parent supplies `error`, which is
 * shown under the fields and never cleared from here. The layout stacks a horizontal gradient, two
 * radial glows and a two-column row: a text column on the left and the form card on the right.
 * Both text fields share loginFieldColors so their styling stays in step.
 */
package com.bravito.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LoginScreen(error: String?, onLogin: (String, String) -> Unit) {
    // remember keeps both values across recompositions, but they reset to empty if LoginScreen
    // leaves the composition and comes back.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Box draws its children in declaration order, so the two glow boxes must stay before the Row
    // or they would paint over the form.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF190512),
                        Color(0xFF0B0810),
                        Color(0xFF05070C)
                    )
                )
            )
    ) {
        // The radial gradient runs from a semi-transparent tint at its centre to fully
        // transparent, so the 520.dp square shows as a soft glow in the top-left corner with no
        // hard edge.
        Box(
            Modifier
                .align(Alignment.TopStart)
                .size(520.dp)
                .background(Brush.radialGradient(listOf(Color(0x553F0B2B), Color.Transparent)))
        )

        // Same technique as the top-left glow, with a smaller 420.dp square anchored to the
        // opposite corner.
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .size(420.dp)
                .background(Brush.radialGradient(listOf(Color(0x332D245F), Color.Transparent)))
        )

        // The weights 1.1 and 0.86 split the width left after the 72.dp side padding and the 76.dp
        // gap. The text column gets about 1.1/1.96, roughly 56%, and the form card gets the rest.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 72.dp, vertical = 44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(76.dp)
        ) {
            Column(modifier = Modifier.weight(1.1f)) {
                BrandLogo(size = 58.dp)
                Spacer(Modifier.height(30.dp))
                Text(
                    text = "ENTRETENIMENTO DO SEU JEITO",
                    color = Color(0xFFFF4C96),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.4.sp
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Tudo o que você gosta,\nem uma só tela.",
                    color = Color.White,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = 40.sp
                )
                Spacer(Modifier.height(14.dp))
                Text(
                    text = "Filmes, séries e TV ao vivo com uma experiência feita para sua televisão.",
                    color = Color(0xFFB8B1BD),
                    fontSize = 17.sp,
                    lineHeight = 25.sp
                )
            }

            // The same 28.dp shape is used for clip and border so the fill and the outline round
            // the same corners. Padding comes last, so it insets the content inside the drawn
            // card.
            Column(
                modifier = Modifier
                    .weight(0.86f)
                    .clip(RoundedCornerShape(28.dp))
                    .background(Color(0xF2110F17))
                    .border(1.dp, Color(0xFF302834), RoundedCornerShape(28.dp))
                    .padding(horizontal = 38.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = "Bem-vindo de volta",
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    text = "Entre com os dados da sua conta",
                    color = Color(0xFFA7A3B1),
                    fontSize = 15.sp
                )
                Spacer(Modifier.height(2.dp))
                // The username is lowercased on every keystroke, so typing "Ana" stores and shows
                // "ana". Spaces are kept in the field and are only trimmed when submitting.
                OutlinedTextField(
                    value = username,
                    onValueChange = { username = it.lowercase() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(62.dp),
                    label = { Text("Usuário de acesso") },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    colors = loginFieldColors()
                )
                // PasswordVisualTransformation only masks what is displayed. The state still holds
                // the real text, and that text is passed to onLogin unchanged.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(62.dp),
                    label = { Text("Senha") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    shape = RoundedCornerShape(14.dp),
                    colors = loginFieldColors()
                )
                // The error line is shown only when error is non-null. An empty string still adds
                // a row plus its 16.dp spacing to the column.
                if (error != null) {
                    Text(
                        text = error,
                        color = Color(0xFFFF9B9B),
                        fontSize = 14.sp
                    )
                }
                // The length is checked before trimming, so "  a" counts as 3 characters and
                // enables the button, but "a" is what gets submitted. The password only needs one
                // non-whitespace character and is sent untrimmed.
                val canSubmit = username.length >= 3 && password.isNotBlank()
                // onClick can only fire while canSubmit is true; while disabled, the button uses
                // the muted disabled container and content colours.
                Button(
                    onClick = { onLogin(username.trim(), password) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = canSubmit,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFF00064),
                        disabledContainerColor = Color(0xFF3B2631),
                        disabledContentColor = Color(0xFF83727B)
                    )
                ) { Text("Entrar na plataforma", fontSize = 16.sp, fontWeight = FontWeight.ExtraBold) }
                Text(
                    text = "Use as setas do controle para navegar",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color(0xFF77717C),
                    fontSize = 12.sp
                )
            }
        }
    }
}

@Composable
private fun loginFieldColors() = TextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    focusedContainerColor = Color(0xFF1D1720),
    unfocusedContainerColor = Color(0xFF15131A),
    focusedIndicatorColor = Color(0xFFFF3E91),
    unfocusedIndicatorColor = Color(0xFF423A46),
    focusedLabelColor = Color(0xFFFF82B5),
    unfocusedLabelColor = Color(0xFFAAA6B1)
)
