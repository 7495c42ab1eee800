@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.zalveren.merchant.ui.orders

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.AdaptedFunctionReference

/** Bound reference to [OrderDetailViewModel.load], adapted to drop the returned Job. */
internal class OrderDetailScreenLoadOrder(o: Any) : AdaptedFunctionReference(0, o, OrderDetailViewModel::class.java, "load", "load()Lkotlinx/coroutines/Job;", 8), Function0<Unit> {
    /**
     * The Job from load is discarded, so the caller cannot cancel or await this load.
     */
    override fun invoke() {
        (receiver as OrderDetailViewModel).load()
    }
}
