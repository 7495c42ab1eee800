package com.zalveren.core.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.LoadingButton

@Composable
fun LoginScreen(
    appName: String,
    subtitle: String,
    onLoggedIn: () -> Unit,
    vm: LoginViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    Scaffold { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(appName, style = MaterialTheme.typography.headlineMedium)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant)
            OutlinedTextField(
                value = state.phone,
                onValueChange = vm::onPhone,
                label = { Text("Phone number") },
                singleLine = true,
                enabled = !state.codeSent,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            if (state.codeSent) {
                OutlinedTextField(
                    value = state.code,
                    onValueChange = vm::onCode,
                    label = { Text("OTP") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                LoadingButton("Verify and continue", state.loading, { vm.verify(onLoggedIn) })
                TextButton(onClick = vm::changePhone) { Text("Change number") }
            } else {
                LoadingButton("Send OTP", state.loading, vm::requestCode)
            }
            ErrorBanner(state.error)
        }
    }
}
