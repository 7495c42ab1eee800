/*
 * Packages an object as a no-argument callback that forwards to prescription approval, carrying
 * that method's name and signature as reference metadata.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.zalveren.merchant.ui.orders

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [OrderDetailViewModel.approvePrescription], used as a screen callback. */
internal class OrderDetailScreenApprovePrescription(o: Any) : FunctionReferenceImpl(0, o, OrderDetailViewModel::class.java, "approvePrescription", "approvePrescription()V", 0), Function0<Unit> {
    /**
     * A receiver of any other type fails here with ClassCastException.
     */
    override fun invoke() {
        (receiver as OrderDetailViewModel).approvePrescription()
    }
}
