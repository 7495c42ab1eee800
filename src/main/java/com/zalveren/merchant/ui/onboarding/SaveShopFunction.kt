/*
 * Adapts an OnboardingViewModel into a Function0<Unit> callback whose invoke runs saveShop on the
 * receiver given to the constructor.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.zalveren.merchant.ui.onboarding

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [OnboardingViewModel.saveShop]. */
internal class SaveShopFunction(vm: OnboardingViewModel) : FunctionReferenceImpl(0, vm, OnboardingViewModel::class.java, "saveShop", "saveShop()V", 0), Function0<Unit> {
    override fun invoke() { (this.receiver as OnboardingViewModel).saveShop() }
}
