/*
 * Lets a user place a delivery pin by nudging it with four direction buttons. The pin lives in
 * local state seeded from initial. Every change, from a button or from recenter, goes through
 * move, which updates that state and reports the point through onPickedChange. The location button
 * only calls onRequestLocation.
 */
package com.zalveren.core.ui.components

// Stand-in for a map renderer, which is not rebuilt here: it shows the pin's coordinates and the
// delivery radius, moves the pin in steps of about 10 m, follows `recenter`, and has a control
// that asks for the device location.

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalveren.core.location.LatLngPoint
import java.util.Locale

/**
 * Degrees added to or taken from lat or lng per press. At about 111 km per degree of latitude, one
 * step north moves the pin about 11 m. East and west steps shrink with the cosine of the latitude.
 */
private const val STEP = 0.0001

@Composable
fun PinDropMap(
    initial: LatLngPoint,
    onPickedChange: (LatLngPoint) -> Unit,
    modifier: Modifier = Modifier,
    radiusKm: Double,
    recenter: LatLngPoint?,
    onRequestLocation: () -> Unit,
) {
    // Seeded from initial only on first composition. A later initial is ignored, so outside
    // changes must come in through recenter.
    var pin by remember { mutableStateOf(initial) }
    val move = { p: LatLngPoint -> pin = p; onPickedChange(p) }
    // Reruns only when recenter changes to a value not equal to the last one, so a pin nudged away
    // from it stays put. A null recenter does nothing.
    LaunchedEffect(recenter) { recenter?.let(move) }

    Surface(modifier, color = MaterialTheme.colorScheme.surfaceVariant) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Locale.US keeps a dot as the decimal separator. Five decimals show 0.00001 degree,
            // about 1 m, which is finer than one step.
            Text("Pin: " + String.format(Locale.US, "%.5f, %.5f", pin.lat, pin.lng), style = MaterialTheme.typography.titleMedium)
            Text("Delivery area: $radiusKm km around the pin")
            OutlinedButton(onClick = { move(pin.copy(lat = pin.lat + STEP)) }) { Text("North") }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { move(pin.copy(lng = pin.lng - STEP)) }) { Text("West") }
                OutlinedButton(onClick = { move(pin.copy(lng = pin.lng + STEP)) }) { Text("East") }
            }
            OutlinedButton(onClick = { move(pin.copy(lat = pin.lat - STEP)) }) { Text("South") }
            OutlinedButton(onClick = onRequestLocation) { Text("Use my location") }
        }
    }
}
