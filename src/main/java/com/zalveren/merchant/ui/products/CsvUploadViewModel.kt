/*
 * Uploads a bulk product file by URI through the product repository and exposes an in-progress
 * flag, the last successful result and the last failure message as state flows.
 */
package com.zalveren.merchant.ui.products

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.merchant.data.remote.BulkUploadResult
import com.zalveren.merchant.data.repo.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class CsvUploadViewModel @Inject constructor(
    private val products: ProductRepository,
) : ViewModel() {

    val uploading = MutableStateFlow(false)
    val result = MutableStateFlow<BulkUploadResult?>(null)
    val error = MutableStateFlow<String?>(null)

    fun upload(uri: Uri) = viewModelScope.launch {
        // Only error is cleared before the call, so a result from an earlier successful upload
        // stays visible until a new success replaces it.
        uploading.value = true; error.value = null
        when (val r = products.bulkUpload(uri)) {
            is ApiResult.Success -> result.value = r.data
            is ApiResult.Failure -> error.value = r.error.message
        }
        uploading.value = false
    }
}
