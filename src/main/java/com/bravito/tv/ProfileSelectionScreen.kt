/*
 * Renders a TV screen for picking, unlocking, creating, editing and deleting viewer profiles, and
 * hands every real action to the caller through callbacks. The screen keeps only local form state
 * in remembered variables and decides which callback to fire. A profile card click is routed by
 * two checks: manage mode opens an edit draft, a PIN-protected profile opens a PIN row, and any
 * other profile is selected at once. The create, edit and PIN panels appear below the cards only
 * while their state is set. While loading is true, most action buttons are disabled so the caller
 * is not asked to start a second request.
 */
package com.bravito.tv

import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import java.util.Locale

/**
 * onUpdate receives a copy of the profile with the draft name, color and kids flag, then a
 * complete 4-digit PIN or null, then the remove-PIN flag.
 */
@Composable
fun ProfileSelectionScreen(
    profiles: List<TvViewerProfile>,
    loading: Boolean,
    error: String?,
    onSelect: (TvViewerProfile) -> Unit,
    onVerifyPin: (TvViewerProfile, String) -> Unit,
    onCreate: (String) -> Unit,
    onUpdate: (TvViewerProfile, String?, Boolean) -> Unit,
    onDelete: (TvViewerProfile) -> Unit,
    onRetry: () -> Unit,
    onLogout: () -> Unit,
) {
    var showCreate by remember { mutableStateOf(false) }
    var managing by remember { mutableStateOf(false) }
    // A non-null value shows the edit panel. The edit fields below hold a draft copied from this
    // profile when it is clicked, so nothing changes in the profile until Save.
    var editingProfile by remember { mutableStateOf<TvViewerProfile?>(null) }
    var createName by remember { mutableStateOf("") }
    var editName by remember { mutableStateOf("") }
    // This default is the first colorOptions entry and the same color profileColor falls back to.
    var editColor by remember { mutableStateOf("#e82c78") }
    var editKids by remember { mutableStateOf(false) }
    var pin by remember { mutableStateOf("") }
    // pin and clearPin are kept mutually exclusive: typing a PIN digit resets clearPin, and
    // toggling clearPin empties pin.
    var clearPin by remember { mutableStateOf(false) }
    // A non-null value shows the PIN entry row for that profile.
    var pinProfile by remember { mutableStateOf<TvViewerProfile?>(null) }
    var pinEntry by remember { mutableStateOf("") }
    // A profile whose avatarColor is not in this list shows no check mark on any swatch until one
    // is picked.
    val colorOptions = listOf("#e82c78", "#7048e8", "#168aad", "#2b9348", "#f48c06")

    // Vertical scrolling keeps the create, edit, PIN and error panels reachable when they push the
    // content past the screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 42.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BrandLogo(size = 44.dp)
        Spacer(Modifier.height(18.dp))
        Text(
            text = "Quem está assistindo?",
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(20.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // managing is checked before hasPin, so a PIN-protected profile can be edited without
            // entering its PIN. Clicking another card in manage mode replaces the draft and
            // discards unsaved edits.
            profiles.forEach { profile ->
                Card(
                    onClick = {
                        if (managing) {
                            editingProfile = profile
                            editName = profile.name
                            editColor = profile.avatarColor
                            editKids = profile.isKids
                            // The PIN draft is cleared so digits typed for one profile do not
                            // carry over to the next.
                            pin = ""
                            clearPin = false
                        } else if (profile.hasPin) {
                            pinProfile = profile
                            // The entry is cleared so a newly chosen protected profile starts with
                            // an empty PIN field.
                            pinEntry = ""
                        } else {
                            onSelect(profile)
                        }
                    },
                    modifier = Modifier.size(width = 125.dp, height = 150.dp),
                    colors = CardDefaults.colors(
                        containerColor = Color.Transparent,
                        focusedContainerColor = Color(0xff2c2231),
                    ),
                    scale = CardDefaults.scale(focusedScale = 1.08f),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(84.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(profileColor(profile.avatarColor)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Shows up to two initials, e.g. "ana" becomes "AN". A one-character
                            // name shows one letter. Locale.ROOT keeps uppercasing the same on
                            // every device locale.
                            Text(
                                text = profile.name.take(2).uppercase(Locale.ROOT),
                                color = Color.White,
                                fontSize = 25.sp,
                                fontWeight = FontWeight.Black,
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                        // In manage mode every name gets the edit mark; otherwise only profiles
                        // with a PIN get the lock.
                        Text(
                            text = (if (managing) "✎ " else if (profile.hasPin) "🔒 " else "") + profile.name,
                            color = Color.White,
                            fontSize = 16.sp,
                            maxLines = 1,
                        )
                    }
                }
            }
            // The add card is shown only below five profiles. For example, with 4 profiles it is
            // visible, and with 5 it disappears. Pressing it toggles the create row open or
            // closed.
            if (profiles.size < 5) {
                Card(
                    onClick = { showCreate = !showCreate },
                    modifier = Modifier.size(width = 125.dp, height = 150.dp),
                    colors = CardDefaults.colors(
                        containerColor = Color(0xff19171f),
                        focusedContainerColor = Color(0xffe82c78),
                    ),
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("+", color = Color.White, fontSize = 42.sp, fontWeight = FontWeight.Light)
                    }
                }
            }
        }
        Spacer(Modifier.height(18.dp))
        // Leaving or entering manage mode closes the create row and the edit panel, dropping any
        // unsaved draft.
        Card(
            onClick = { managing = !managing; showCreate = false; editingProfile = null },
            colors = CardDefaults.colors(
                containerColor = if (managing) Color(0xffe82c78) else Color(0xff29262e),
                focusedContainerColor = Color(0xffff4c96),
            ),
        ) {
            Box(Modifier.padding(horizontal = 20.dp, vertical = 10.dp), contentAlignment = Alignment.TopStart) {
                Text(text = if (managing) "Concluir" else "Gerenciar perfis", color = Color.White, fontSize = 13.sp)
            }
        }
        if (showCreate) {
            Spacer(Modifier.height(22.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Any change that would make the text longer than 24 characters is rejected whole,
                // so a 30-character paste leaves the field unchanged.
                OutlinedTextField(
                    value = createName, onValueChange = { if (it.length <= 24) createName = it }, label = { Text("Nome do perfil") }, singleLine = true,
                    colors = profileFieldColors(),
                )
                // The name is trimmed before it is sent, e.g. "  Ana " is sent as "Ana". The blank
                // check appears both in enabled and in onClick.
                Button(onClick = { if (createName.isNotBlank()) onCreate(createName.trim()) }, enabled = createName.isNotBlank() && !loading, colors = ButtonDefaults.buttonColors(containerColor = Color(0xffe82c78)), modifier = Modifier.height(54.dp)) {
                    // This is qualified to use the material3 Text here instead of the imported tv
                    // Text.
                    androidx.compose.material3.Text(if (loading) "Criando…" else "Criar", color = Color.White)
                }
            }
        }
        // The panel is bound to the profile captured at click time, so fields not named in the
        // copy on Save keep that profile's values.
        editingProfile?.let { profile ->
            Spacer(Modifier.height(20.dp))
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                OutlinedTextField(value = editName, onValueChange = { if (it.length <= 24) editName = it }, label = { Text("Nome do perfil") }, singleLine = true, colors = profileFieldColors())
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    colorOptions.forEach { color ->
                        Card(onClick = { editColor = color }, modifier = Modifier.size(38.dp), colors = CardDefaults.colors(containerColor = profileColor(color), focusedContainerColor = profileColor(color)), scale = CardDefaults.scale(focusedScale = if (editColor == color) 1.22f else 1.1f)) {
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { if (editColor == color) Text("✓", color = Color.White) }
                        }
                    }
                }
                Card(onClick = { editKids = !editKids }, colors = CardDefaults.colors(containerColor = if (editKids) Color(0xffe82c78) else Color(0xff29262e), focusedContainerColor = Color(0xffff4c96))) {
                    Box(Modifier.height(38.dp).padding(horizontal = 14.dp), contentAlignment = Alignment.Center) { Text(if (editKids) "Infantil ✓" else "Perfil infantil", color = Color.White, fontSize = 12.sp) }
                }
                // Only digit strings of up to 4 characters are accepted, so "12a" or "12345"
                // leaves the field unchanged. The label changes to say "new PIN" when one already
                // exists.
                OutlinedTextField(value = pin, onValueChange = { if (it.length <= 4 && it.all(Char::isDigit)) { pin = it; clearPin = false } }, label = { androidx.compose.material3.Text(if (profile.hasPin) "Novo PIN de 4 dígitos (opcional)" else "PIN de 4 dígitos (opcional)") }, visualTransformation = PasswordVisualTransformation(), singleLine = true, colors = profileFieldColors())
                // The remove-PIN toggle exists only for profiles that already have a PIN.
                if (profile.hasPin) {
                    Card(onClick = { clearPin = !clearPin; pin = "" }, colors = CardDefaults.colors(containerColor = if (clearPin) Color(0xff7a2435) else Color(0xff29262e), focusedContainerColor = Color(0xff9a3045))) {
                        Box(Modifier.padding(horizontal = 14.dp, vertical = 9.dp), contentAlignment = Alignment.TopStart) { Text(if (clearPin) "PIN será removido ✓" else "Remover PIN", color = Color.White, fontSize = 12.sp) }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    // Saving with a 1–3 digit PIN does nothing: onUpdate is skipped and the form
                    // stays open with its edits. A complete 4-digit PIN is passed as the new PIN;
                    // otherwise null is passed, and clearPin alone tells the caller whether to
                    // remove the existing one.
                    Button(onClick = { if (editName.isNotBlank() && (pin.isEmpty() || pin.length == 4)) { onUpdate(profile.copy(name = editName.trim(), avatarColor = editColor, isKids = editKids), if (pin.length == 4) pin else null, clearPin); editingProfile = null } }, enabled = editName.isNotBlank() && !loading, colors = ButtonDefaults.buttonColors(containerColor = Color(0xffe82c78))) { Text("Salvar", color = Color.White) }
                    // Delete stays disabled while only one profile exists, so this screen never
                    // offers to remove the last one. There is no confirmation step, and the panel
                    // closes as the callback fires.
                    Button(onClick = { onDelete(profile); editingProfile = null }, enabled = profiles.size > 1 && !loading, colors = ButtonDefaults.buttonColors(containerColor = Color(0xff7a2435))) { Text("Excluir", color = Color.White) }
                }
            }
        }
        // Whether the PIN is correct is left to the caller. This row stays open after onVerifyPin
        // until Cancel is pressed or pinProfile is reset.
        pinProfile?.let { protectedProfile ->
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(value = pinEntry, onValueChange = { if (it.length <= 4 && it.all(Char::isDigit)) pinEntry = it }, label = { androidx.compose.material3.Text("PIN de ${protectedProfile.name}") }, visualTransformation = PasswordVisualTransformation(), singleLine = true, colors = profileFieldColors())
                // Requires exactly 4 digits, e.g. "123" keeps the button disabled.
                Button(onClick = { if (pinEntry.length == 4) onVerifyPin(protectedProfile, pinEntry) }, enabled = pinEntry.length == 4 && !loading, colors = ButtonDefaults.buttonColors(containerColor = Color(0xffe82c78)), modifier = Modifier.height(54.dp)) { Text("Entrar", color = Color.White) }
                // Cancel is not disabled by loading, so the row can be closed during a request.
                Button(onClick = { pinProfile = null; pinEntry = "" }, colors = ButtonDefaults.buttonColors(containerColor = Color(0xff29262e)), modifier = Modifier.height(54.dp)) { Text("Cancelar", color = Color.White) }
            }
        }
        // The error and its retry button appear below any open panel and stay visible for as long
        // as the caller passes a non-null error.
        if (error != null) {
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = error, color = Color(0xffff9b9b), fontSize = 14.sp)
                Button(onClick = onRetry, enabled = !loading, colors = ButtonDefaults.buttonColors(containerColor = Color(0xffe82c78))) { Text("Tentar de novo") }
            }
        }
        Spacer(Modifier.height(22.dp))
        // Logout is not disabled by loading.
        Card(onClick = onLogout, colors = CardDefaults.colors(containerColor = Color(0xff29262e), focusedContainerColor = Color(0xff6e3150))) { Text("Sair", color = Color.White, modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)) }
    }
}

/**
 * These shared field colors give white text on dark containers, with a pink indicator when
 * focused.
 */
@Composable
private fun profileFieldColors() = TextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    focusedContainerColor = Color(0xff211625),
    unfocusedContainerColor = Color(0xff17131b),
    focusedIndicatorColor = Color(0xffff4c96),
    unfocusedIndicatorColor = Color(0xff8c6aa0),
)

/**
 * android.graphics.Color.parseColor throws on a string it cannot parse. runCatching turns that
 * into the same default color used for new drafts, so a bad stored value still draws an avatar.
 */
private fun profileColor(value: String): Color = runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrDefault(Color(0xffe82c78))
