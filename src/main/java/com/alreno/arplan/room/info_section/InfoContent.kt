/*
 * Draws the room's info tab from InfoViewModel.state and sends every user action back to the view
 * model. Text fields keep their own edit buffer and hand it over only when their OK is tapped; the
 * view model then saves it and publishes a new state, which recomposes this screen. The location
 * and the photo list are read from the project model behind the state rather than from the state's
 * own copies, and the state's coordinates are used only when the model has none. Every field and
 * action has a test tag built from a fixed prefix.
 */
package com.alreno.arplan.room.info_section

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val labelStyle = TextStyle(color = Color.Gray, fontSize = 12.sp)
private val valueStyle = TextStyle(color = Color.Black, fontSize = 16.sp)

/** One editable line; the edit is handed on when the user confirms it (the "OK" at its end). */
@Composable
private fun EditableField(label: String, value: String?, tag: String, onDone: (String) -> Unit) {
    // The buffer is keyed on value: when a new value arrives from the state, typed but unconfirmed
    // text is replaced by it, and a null value shows as empty.
    var text by remember(value) { mutableStateOf(value ?: "") }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        BasicText(label, style = labelStyle)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                textStyle = valueStyle,
                modifier = Modifier.weight(1f).border(1.dp, Color.LightGray).padding(4.dp).testTag(tag)
            )
            // The confirm tag is the field's tag plus ".ok", e.g. "info.name.ok".
            BasicText("OK", style = valueStyle, modifier = Modifier.padding(start = 8.dp).clickable { onDone(text) }.testTag("$tag.ok"))
        }
    }
}

@Composable
private fun Action(text: String, tag: String, onClick: () -> Unit) {
    BasicText(text, style = valueStyle.copy(color = Color(0xFF1565C0)),
        modifier = Modifier.padding(vertical = 6.dp).clickable(onClick = onClick).testTag(tag))
}

/** The info tab: name, date, address, notes, location and photos of the room. */
@Composable
fun content(vm: InfoViewModel) {
    val info by vm.state.collectAsState()
    val model = info.dataModel()
    Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp).verticalScroll(rememberScrollState())) {
        // The view model ignores blank names, so confirming an empty name changes nothing while
        // the field keeps showing the empty text.
        EditableField("Name", info.name, "info.name") { vm.rename(it) }
        BasicText("Date", style = labelStyle)
        BasicText(info.date, style = valueStyle)
        // Each address line passes the other four parts from the state captured at this
        // composition, so editAddress always receives and saves all five parts together.
        EditableField("Address", info.address, "info.address") { vm.editAddress(it, info.city, info.state, info.zipCode, info.country) }
        EditableField("City", info.city, "info.city") { vm.editAddress(info.address, it, info.state, info.zipCode, info.country) }
        EditableField("State", info.state, "info.state") { vm.editAddress(info.address, info.city, it, info.zipCode, info.country) }
        EditableField("Postal code", info.zipCode, "info.zip") { vm.editAddress(info.address, info.city, info.state, it, info.country) }
        EditableField("Country", info.country, "info.country") { vm.editAddress(info.address, info.city, info.state, info.zipCode, it) }
        EditableField("Notes", info.notes, "info.notes") { vm.editNotes(it) }

        // The model's stored coordinates win over the state's; info.coords is used only when there
        // is no model or the model holds no geoCoords.
        val coords = model?.add_info?.geoCoords ?: info.coords
        BasicText("Location", style = labelStyle)
        // Without coordinates a dash is shown, otherwise latitude and longitude with six decimals
        // each.
        BasicText(if (coords == null) "—" else "%.6f, %.6f".format(coords.latitude, coords.longitude), style = valueStyle)
        Row {
            Action("Edit", "info.coords.edit") { vm.editCoordinates() }
            Action("  Map", "info.coords.map") { vm.openMap() }
            Action("  Detect", "info.coords.detect") { vm.detectLocation() }
        }

        BasicText("Photos", style = labelStyle)
        // Photos come from the model's list, so none are shown when the state has no model; i is
        // both the position handed to showPhotos and part of each row's tags.
        model?.photos?.forEachIndexed { i, file ->
            Row {
                Action(file.name, "info.photo.$i") { vm.showPhotos(i) }
                // This only asks the view model; the file leaves the list once the fragment runs
                // the action's callback.
                Action("  ✕", "info.photo.$i.delete") { vm.deletePhoto(file) }
            }
        }
        Action("Take a photo", "info.photo.take") { vm.takePhoto() }
    }
}
