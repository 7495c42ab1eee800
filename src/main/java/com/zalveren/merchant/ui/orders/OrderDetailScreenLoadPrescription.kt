/*
 * Turns a view model into a zero-arity Unit function that triggers prescription loading when
 * invoked.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.zalveren.merchant.ui.orders

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [OrderDetailViewModel.loadPrescription], used as a screen callback. */
internal class OrderDetailScreenLoadPrescription(o: Any) : FunctionReferenceImpl(0, o, OrderDetailViewModel::class.java, "loadPrescription", "loadPrescription()V", 0), Function0<Unit> {
    /**
     * The constructor accepts Any, so this cast is the only type check.
     */
    override fun invoke() {
        (receiver as OrderDetailViewModel).loadPrescription()
    }
}
