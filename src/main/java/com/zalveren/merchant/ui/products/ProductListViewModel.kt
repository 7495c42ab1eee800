/*
 * Exposes a product list that follows the search text in query, debounced and trimmed before each
 * repository lookup.
 */
package com.zalveren.merchant.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalveren.merchant.data.local.ProductEntity
import com.zalveren.merchant.data.repo.ProductRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ProductListViewModel @Inject constructor(
    repo: ProductRepository,
) : ViewModel() {
    val query = MutableStateFlow("")

    /**
     * flatMapLatest cancels the previous observation on each new query, sharing stops five seconds
     * after the last collector leaves, and emptyList is shown until the first result arrives.
     */
    val products: StateFlow<List<ProductEntity>> =
        query.debounce(200).flatMapLatest { repo.observe(it.trim()) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
