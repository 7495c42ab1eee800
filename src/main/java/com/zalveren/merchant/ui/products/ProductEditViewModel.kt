/*
 * Backs the add/edit product screen. A product id from saved state chooses create or edit mode. On
 * start the view model loads the merchant's pharmacy-licence flag and, when editing, the stored
 * product. Form edits go through update. Images upload as soon as they are picked. save validates
 * the form, converts rupee text to paise and calls create or update. Results and errors are
 * exposed through the single ProductEditState flow.
 */
package com.zalveren.merchant.ui.products

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.core.upload.PresignedUploader
import com.zalveren.core.upload.UploadPurpose
import com.zalveren.core.util.paiseToRupeesInput
import com.zalveren.core.util.rupeesToPaise
import com.zalveren.merchant.data.local.CategoryEntity
import com.zalveren.merchant.data.remote.ProductInput
import com.zalveren.merchant.data.repo.MerchantRepository
import com.zalveren.merchant.data.repo.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Add or edit a product. [productId] == null means create. The ViewModel owns the whole
 * [ProductForm] and validates it on save.
 *
 * Images upload immediately (each returns a fileKey) and are stored in [ProductForm.images];
 * [ProductForm.previewUrls] mirrors the display URL for each fileKey.
 */
@HiltViewModel
class ProductEditViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val products: ProductRepository,
    merchantRepo: MerchantRepository,
    private val uploader: PresignedUploader,
) : ViewModel() {

    /**
     * A missing id and the literal "new" both leave this null, which means create mode everywhere
     * below.
     */
    private val productId: String? = savedState.get<String>("id")
        ?.takeIf { it != "new" }

    private val _state = MutableStateFlow(ProductEditState(isNew = productId == null))
    val state: StateFlow<ProductEditState> = _state

    /**
     * WhileSubscribed(5_000) keeps the upstream collected for five seconds after the last
     * subscriber leaves, so a brief resubscription does not restart it.
     */
    val categories: StateFlow<List<CategoryEntity>> = merchantRepo.categories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    /**
     * Only top-level categories, meaning those whose parentId is null.
     */
    val roots: StateFlow<List<CategoryEntity>> = merchantRepo.categories
        .map { it.filter { c -> c.parentId == null } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        viewModelScope.launch {
            // The profile is read once with first(). A null profile counts as unlicensed, which
            // save then uses to block medicine listings.
            val profile = merchantRepo.cachedProfile.first()
            _state.update { it.copy(hasPharmacyLicense = profile?.hasPharmacyLicense == true) }

            // When get returns null the blank form stays. A loaded product replaces the whole
            // form, so any update made before it arrives is lost.
            productId?.let { id ->
                products.get(id)?.let { p ->
                    _state.update {
                        it.copy(
                            form = ProductForm(
                                name = p.name,
                                brand = p.brand.orEmpty(),
                                sku = p.sku.orEmpty(),
                                description = p.description.orEmpty(),
                                categoryId = p.categoryId,
                                subcategoryId = p.subcategoryId,
                                price = paiseToRupeesInput(p.pricePaise),
                                mrp = paiseToRupeesInput(p.mrpPaise),
                                unit = p.unit,
                                stock = p.stockQty.toString(),
                                lowStockThreshold = p.lowStockThreshold.toString(),
                                images = p.images,
                                previewUrls = p.images,
                                isMedicine = p.isMedicine,
                                requiresPrescription = p.requiresPrescription,
                                expiryDate = p.expiryDate.orEmpty(),
                                isActive = p.isActive,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Every form edit passes through this single atomic state update, so concurrent callers cannot
     * overwrite each other's fields.
     */
    fun update(transform: (ProductForm) -> ProductForm) =
        _state.update { it.copy(form = transform(it.form)) }

    /** Picking a category keeps medicine/prescription flags in sync with the taxonomy. */
    fun selectCategory(c: CategoryEntity, isSub: Boolean) = update { f ->
        val next = if (isSub) f.copy(subcategoryId = c.id)
        else f.copy(categoryId = c.id, subcategoryId = null)
        // isMedicine is only ever switched on here, never off. A subcategory copies its
        // prescription flag. A top-level pick keeps the prescription flag only if that category is
        // itself medicinal, so choosing a non-medicine top-level category clears it.
        next.copy(
            isMedicine = next.isMedicine || c.isMedicine,
            requiresPrescription = if (isSub) c.requiresPrescription
            else next.requiresPrescription && c.isMedicine,
        )
    }

    /**
     * The uploading flag is set before the coroutine starts, so the UI sees it at once.
     */
    fun addImage(uri: Uri) {
        _state.update { it.copy(uploading = true) }
        viewModelScope.launch {
            when (val r = uploader.upload(uri, UploadPurpose.ProductImage)) {
                is ApiResult.Success -> update {
                    // The key and the preview are appended together so both lists keep the same
                    // index for each image, which removeImage relies on. Without a publicUrl, the
                    // local uri string is used as the preview.
                    it.copy(
                        images = it.images + r.data.fileKey,
                        previewUrls = it.previewUrls + (r.data.publicUrl ?: uri.toString()),
                    )
                }
                is ApiResult.Failure -> _state.update { it.copy(error = r.error.message) }
            }
            // This runs after both success and failure, so the spinner is always cleared.
            _state.update { it.copy(uploading = false) }
        }
    }

    /**
     * Filters both lists by the same index to keep them aligned. An out-of-range index removes
     * nothing.
     */
    fun removeImage(index: Int) = update {
        it.copy(
            images = it.images.filterIndexed { i, _ -> i != index },
            previewUrls = it.previewUrls.filterIndexed { i, _ -> i != index },
        )
    }

    fun save() {
        val f = _state.value.form
        val pricePaise = rupeesToPaise(f.price)
        val mrpPaise = rupeesToPaise(f.mrp)
        // Checks run in order and only the first failure is reported. For example, a valid name,
        // category and prices with the price above the MRP stops at the MRP message, even if the
        // unit is blank too.
        val error = when {
            f.name.length < 2 -> "Enter a product name"
            f.categoryId == null -> "Choose a category"
            pricePaise == null || mrpPaise == null -> "Enter valid price and MRP"
            pricePaise > mrpPaise -> "Selling price cannot be more than MRP"
            f.unit.isBlank() -> "Enter unit (e.g. 500 g, 1 L, 10 tablets)"
            f.stock.toIntOrNull() == null -> "Enter stock quantity"
            f.isMedicine && !_state.value.hasPharmacyLicense ->
                "Only verified pharmacies can list medicines"
            // The regex checks only the four-two-two digit shape. It does not check whether the
            // date exists on the calendar.
            f.isMedicine && !f.expiryDate.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) ->
                "Medicines need an expiry date (YYYY-MM-DD)"
            else -> null
        }
        if (error != null) {
            _state.update { it.copy(error = error) }
            return
        }

        // Each !! and toInt here follows a check above that returned early on failure. Blank
        // optional text becomes null, and a non-numeric low-stock threshold falls back to 5.
        val input = ProductInput(
            name = f.name.trim(),
            description = f.description.ifBlank { null },
            brand = f.brand.ifBlank { null },
            sku = f.sku.ifBlank { null },
            categoryId = f.categoryId!!,
            subcategoryId = f.subcategoryId,
            pricePaise = pricePaise!!,
            mrpPaise = mrpPaise!!,
            unit = f.unit.trim(),
            stockQty = f.stock.toInt(),
            lowStockThreshold = f.lowStockThreshold.toIntOrNull() ?: 5,
            images = f.images,
            isMedicine = f.isMedicine,
            requiresPrescription = f.requiresPrescription,
            expiryDate = f.expiryDate.ifBlank { null },
            isActive = f.isActive,
        )
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // productId is a val, so smart casting lets the non-null id pass to update.
            val result = if (productId == null) products.create(input)
            else products.update(productId, input)
            _state.update {
                // Both branches clear saving. saved is set only on success.
                when (result) {
                    is ApiResult.Success -> it.copy(saving = false, saved = true)
                    is ApiResult.Failure -> it.copy(saving = false, error = result.error.message)
                }
            }
        }
    }

    fun deactivate() {
        // A product that has not been created yet has nothing to deactivate, so the call does
        // nothing. Success sets saved, just as save does.
        val id = productId ?: return
        viewModelScope.launch {
            when (val r = products.deactivate(id)) {
                is ApiResult.Success -> _state.update { it.copy(saved = true) }
                is ApiResult.Failure -> _state.update { it.copy(error = r.error.message) }
            }
        }
    }
}
