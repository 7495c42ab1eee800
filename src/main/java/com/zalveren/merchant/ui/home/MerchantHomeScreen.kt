/*
 * Builds the merchant home screen: a top bar with the shop name, open/closed state, an open toggle
 * and an overflow menu; a bottom bar of tabs; and a body showing the chosen tab. Profile and error
 * come from MerchantHomeViewModel as lifecycle-aware state. The chosen tab, menu visibility and
 * deep-link flag are kept with rememberSaveable, so they survive activity recreation. Leaving the
 * screen goes through the passed-in callbacks, except sign-out, which hands onLoggedOut to
 * vm.logout.
 */
package com.zalveren.merchant.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.RequestNotificationPermission
import com.zalveren.core.ui.theme.warningAmber
import com.zalveren.merchant.ui.earnings.EarningsScreen
import com.zalveren.merchant.ui.inventory.InventoryScreen
import com.zalveren.merchant.ui.orders.OrderQueueScreen
import com.zalveren.merchant.ui.products.ProductListScreen

@Composable
fun MerchantHomeScreen(
    deepLinkOrderId: String?,
    onOpenOrder: (String) -> Unit,
    onEditProduct: (String?) -> Unit,
    onBulkUpload: () -> Unit,
    onStoreSettings: () -> Unit,
    onKyc: () -> Unit,
    onLoggedOut: () -> Unit,
    vm: MerchantHomeViewModel = hiltViewModel(),
) {
    // Profile may be null until loaded; every use below treats null as closed and not approved,
    // and the title falls back to "My shop".
    val profile by vm.profile.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    // Defaults to the Orders tab; being saveable, a chosen tab is restored after rotation or
    // process recreation instead of resetting.
    var tab by rememberSaveable { mutableStateOf(HomeTab.Orders) }
    var menu by rememberSaveable { mutableStateOf(false) }

    RequestNotificationPermission()

    // Opens the order passed in by a deep link, if any, once: coming back to home does not open it
    // again.
    var deepLinkOpened by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(deepLinkOrderId) {
        // The effect re-runs whenever deepLinkOrderId changes, but the saved flag stays true after
        // the first open, so a later, different id is not opened here either. A null id leaves the
        // flag false, so the first non-null id still opens.
        if (!deepLinkOpened) deepLinkOrderId?.let { deepLinkOpened = true; onOpenOrder(it) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(profile?.shopName ?: "My shop")
                        Text(
                            if (profile?.isOpen == true) "Open · accepting orders" else "Closed",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                },
                actions = {
                    // Open/closed toggle.
                    val isOpen = profile?.isOpen == true
                    Switch(
                        checked = isOpen,
                        onCheckedChange = vm::toggleOpen,
                        // Only enabled once KYC is approved.
                        enabled = profile?.kycStatus == "approved",
                    )
                    Box {
                        // The Box wraps both the button and the menu so the DropdownMenu anchors
                        // to the overflow icon.
                        IconButton(onClick = { menu = true }) {
                            Icon(Icons.Default.MoreVert, "More")
                        }
                        // Tapping outside or pressing back clears the flag; the menu is shown only
                        // while the flag is true.
                        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                            // Each item clears the saveable flag before navigating, so the menu is
                            // not found still expanded when the user comes back to this screen.
                            DropdownMenuItem(text = { Text("Store settings") }, onClick = { menu = false; onStoreSettings() })
                            DropdownMenuItem(text = { Text("KYC / documents") }, onClick = { menu = false; onKyc() })
                            DropdownMenuItem(text = { Text("Sign out") }, onClick = { menu = false; vm.logout(onLoggedOut) })
                        }
                    }
                },
            )
        },
        bottomBar = {
            NavigationBar {
                // One bar item per HomeTab entry, in declaration order; selecting one only changes
                // the saved tab, which picks the body below.
                HomeTab.entries.forEach { t ->
                    NavigationBarItem(
                        selected = tab == t,
                        onClick = { tab = t },
                        icon = { Icon(t.icon, null) },
                        label = { Text(t.label) },
                    )
                }
            }
        },
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            // KYC pending banner.
            if (profile?.kycStatus == "pending") {
                // The banner shows only for the exact status "pending", tinted with the warning
                // colour at 15% opacity.
                Surface(color = warningAmber.copy(alpha = 0.15f)) {
                    Text("KYC pending — you can browse but must be approved to receive orders.",
                        modifier = Modifier.padding(10.dp), style = MaterialTheme.typography.bodySmall)
                }
            }
            ErrorBanner(error, modifier = Modifier.padding(8.dp))
            // Only the selected tab's screen is composed; switching tabs removes the previous one
            // from composition.
            when (tab) {
                HomeTab.Orders -> OrderQueueScreen(onOpenOrder)
                HomeTab.Inventory -> InventoryScreen({ onEditProduct(it) })
                // The third argument is true only when KYC status is exactly "approved"; pending,
                // any other value or a null profile pass false.
                HomeTab.Products -> ProductListScreen(
                    onEditProduct,
                    onBulkUpload,
                    profile?.kycStatus == "approved",
                )
                HomeTab.Earnings -> EarningsScreen()
            }
        }
    }
}
