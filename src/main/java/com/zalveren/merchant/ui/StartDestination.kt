/*
 * Closed set of first screens the root view model can choose, with Loading shown until resolution
 * finishes.
 */
package com.zalveren.merchant.ui

sealed interface StartDestination {
    data object Loading : StartDestination
    data object Login : StartDestination
    data object Onboarding : StartDestination
    data object Home : StartDestination
}
