/*
 * Exposes a view model's mark-ready action as a plain Unit callback, bound to the instance given
 * at construction.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.zalveren.merchant.ui.orders

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [OrderDetailViewModel.markReady], used as a screen callback. */
internal class OrderDetailScreenMarkReady(o: Any) : FunctionReferenceImpl(0, o, OrderDetailViewModel::class.java, "markReady", "markReady()V", 0), Function0<Unit> {
    /**
     * Every invocation reaches that same bound instance.
     */
    override fun invoke() {
        (receiver as OrderDetailViewModel).markReady()
    }
}
