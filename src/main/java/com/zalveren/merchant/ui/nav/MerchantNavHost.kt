package com.zalveren.merchant.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.zalveren.core.auth.LoginScreen
import com.zalveren.core.ui.components.FullScreenLoading
import com.zalveren.merchant.ui.RootViewModel
import com.zalveren.merchant.ui.StartDestination
import com.zalveren.merchant.ui.home.MerchantHomeScreen
import com.zalveren.merchant.ui.onboarding.OnboardingScreen
import com.zalveren.merchant.ui.orders.OrderDetailScreen
import com.zalveren.merchant.ui.products.CsvUploadScreen
import com.zalveren.merchant.ui.products.ProductEditScreen
import com.zalveren.merchant.ui.store.StoreSetupScreen

/**
 * The merchant navigation graph.
 *
 * The start route comes from [com.zalveren.merchant.ui.RootViewModel]
 * — login, onboarding, or home; a loading screen shows until it is known.
 */
@Composable
fun MerchantNavHost(
    deepLinkOrderId: String?,
    nav: NavHostController = rememberNavController(),
    root: RootViewModel = hiltViewModel(),
) {
    val start by root.start.collectAsStateWithLifecycle()
    // Read the delegated state once so the check below and the `when` see the same value within
    // this composition.
    val current = start
    // NavHost is not built while loading; a later value of `start` recomposes past this point.
    if (current == StartDestination.Loading) {
        FullScreenLoading()
        return
    }
    val startRoute = when (current) {
        StartDestination.Login -> Routes.LOGIN
        StartDestination.Onboarding -> Routes.ONBOARDING
        StartDestination.Home -> Routes.HOME
        StartDestination.Loading -> Routes.LOGIN   // unreachable, satisfies `when`
    }

    // Navigates to a route and clears the whole back stack.
    val resetTo = remember(nav) {
        { route: String ->
            nav.navigate(route) { popUpTo(0) { inclusive = true } }
        }
    }

    NavHost(navController = nav, startDestination = startRoute) {
        composable(Routes.LOGIN) {
            // Login hands off to onboarding, and the root's resolve then moves the start route to
            // where the session and profile lead; clearing the stack keeps Back from returning to
            // the login screen.
            LoginScreen(
                appName = "ShopLane Partner",
                subtitle = "Manage your shop, orders and payouts",
                onLoggedIn = { root.resolve(); resetTo(Routes.ONBOARDING) },
            )
        }
        composable(Routes.ONBOARDING) {
            OnboardingScreen(
                onStoreSetup = { nav.navigate(Routes.STORE_SETUP) },
                onDone = { resetTo(Routes.HOME) },
            )
        }
        composable(Routes.STORE_SETUP) {
            StoreSetupScreen(onBack = { nav.popBackStack() })
        }
        // The deep-link order id is handed to the home screen rather than used as the start route,
        // so home always sits beneath an opened order.
        composable(Routes.HOME) {
            MerchantHomeScreen(
                deepLinkOrderId = deepLinkOrderId,
                onOpenOrder = { nav.navigate(Routes.order(it)) },
                onEditProduct = { nav.navigate(Routes.product(it)) },
                onBulkUpload = { nav.navigate(Routes.CSV_UPLOAD) },
                onStoreSettings = { nav.navigate(Routes.STORE_SETUP) },
                onKyc = { nav.navigate(Routes.ONBOARDING) },
                // The root resolves again (to login), so the next sign-in's resolve moves the start
                // route once more.
                onLoggedOut = { root.resolve(); resetTo(Routes.LOGIN) },
            )
        }
        // The `id` argument name must match the `{id}` placeholder, and the path built by
        // `Routes.order` must fit this pattern or navigation finds no destination.
        composable(
            route = Routes.ORDER,
            arguments = listOf(navArgument("id") { type = NavType.StringType }),
        ) {
            OrderDetailScreen(onBack = { nav.popBackStack() })
        }
        composable(
            route = Routes.PRODUCT_EDIT,
            arguments = listOf(navArgument("id") { type = NavType.StringType }),
        ) {
            ProductEditScreen(onBack = { nav.popBackStack() })
        }
        composable(Routes.CSV_UPLOAD) {
            CsvUploadScreen(onBack = { nav.popBackStack() })
        }
    }
}
