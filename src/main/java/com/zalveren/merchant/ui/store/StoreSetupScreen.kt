/*
 * Renders the store-location setup screen from the state flow of StoreSetupViewModel. A loading
 * placeholder shows until the state has an initial position. Then a map pin picker sits above a
 * panel with a radius slider, an address field, an error banner and a save button. Each user
 * action is passed to a view model callback. Once the state reports saved, the screen calls
 * onBack.
 */
package com.zalveren.merchant.ui.store

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.FullScreenLoading
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.LabeledField
import com.zalveren.core.ui.components.LoadingButton
import com.zalveren.core.ui.components.LOCATION_PERMISSIONS
import com.zalveren.core.ui.components.PinDropMap

@Composable
fun StoreSetupScreen(onBack: () -> Unit, vm: StoreSetupViewModel = hiltViewModel()) {
    // The state is collected with the lifecycle, so collection pauses while the screen is below
    // STARTED.
    val state by vm.state.collectAsStateWithLifecycle()
    // The callback runs onPermissionResult if at least one requested permission was granted, so
    // granting only one of them still counts.
    val permission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { granted -> if (granted.values.any { it }) vm.onPermissionResult() }

    // The effect is keyed on saved, so it reruns whenever that flag changes but calls onBack only
    // when the flag is true.
    LaunchedEffect(state.saved) { if (state.saved) onBack() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Store location") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } }
            )
        }
    ) { padding ->
        val initial = state.initial
        // A null initial position means the view model has not loaded a starting point yet, so the
        // map cannot be placed.
        if (initial == null) {
            FullScreenLoading()
        } else {
            Column(Modifier.fillMaxSize().padding(padding), Arrangement.Top, Alignment.Start) {
                // Giving the map weight(1f) lets it take whatever height the bottom panel leaves.
                PinDropMap(
                    initial = initial,
                    onPickedChange = vm::onPinMoved,
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    radiusKm = state.radiusKm,
                    recenter = state.recenter,
                    onRequestLocation = { permission.launch(LOCATION_PERMISSIONS) }
                )
                Surface(tonalElevation = 3.dp) {
                    Column(Modifier.padding(16.dp)) {
                        Text("Move the map so the pin sits exactly on your shop entrance. Riders navigate to this point.")
                        Text(
                            "Delivery radius: ${state.radiusKm} km",
                            Modifier.padding(top = 12.dp)
                        )
                        // With steps = 28 the range 0.5 to 15 has 30 stops, so each stop is (15 −
                        // 0.5) / 29 = 0.5 km apart. The thumb and the label both read radiusKm
                        // from the state.
                        Slider(
                            value = state.radiusKm.toFloat(),
                            onValueChange = { vm.onRadius(it.toDouble()) },
                            valueRange = 0.5f..15f,
                            steps = 28
                        )
                        LabeledField(state.address, vm::onAddress, "Shop address", singleLine = false)
                        ErrorBanner(state.error, modifier = Modifier.padding(vertical = 8.dp))
                        // The button receives state.saving, so it shows progress while the view
                        // model saves.
                        LoadingButton("Save location", state.saving, vm::save)
                    }
                }
            }
        }
    }
}
