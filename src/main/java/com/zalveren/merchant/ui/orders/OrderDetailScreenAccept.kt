/*
 * Wraps a view model instance as a zero-argument Unit callback whose reference metadata names the
 * accept method.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.zalveren.merchant.ui.orders

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [OrderDetailViewModel.accept], used as a screen callback. */
internal class OrderDetailScreenAccept(o: Any) : FunctionReferenceImpl(0, o, OrderDetailViewModel::class.java, "accept", "accept()V", 0), Function0<Unit> {
    /**
     * The stored receiver is cast again on each call.
     */
    override fun invoke() {
        (receiver as OrderDetailViewModel).accept()
    }
}
