/*
 * Drives the merchant onboarding screens through one state flow that holds the loaded merchant,
 * the shop and payout form drafts, busy flags and one-shot error and success texts. load()
 * refreshes categories and the profile and fills both forms from the server copy. Each save,
 * upload or submit sets a busy flag, calls the repository in viewModelScope and clears the flag in
 * both outcomes; a failure stores the error message, and success reloads the profile, except for
 * submit, which calls back instead. Root categories come from the repository's category flow,
 * filtered to entries without a parent.
 */
package com.zalveren.merchant.ui.onboarding

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.PayoutAccountRequest
import com.zalveren.core.upload.PresignedUploader
import com.zalveren.core.upload.UploadPurpose
import com.zalveren.merchant.data.local.CategoryEntity
import com.zalveren.merchant.data.remote.MerchantDto
import com.zalveren.merchant.data.remote.MerchantProfileInput
import com.zalveren.merchant.data.repo.MerchantRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val repo: MerchantRepository,
    private val uploader: PresignedUploader,
) : ViewModel() {

    /**
     * All changes go through update with copy, so each edit replaces the whole state in one step.
     */
    private val _state = MutableStateFlow(OnboardingState())
    val state: StateFlow<OnboardingState> = _state

    /** Root (top-level) categories, i.e. those without a parent. */
    val rootCategories: StateFlow<List<CategoryEntity>> = repo.categories.map { list -> list.filter { it.parentId == null } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init { load() }

    /**
     * The result of refreshCategories is ignored. Only the profile refresh decides the state, and
     * both outcomes clear loading.
     */
    fun load() = viewModelScope.launch {
        repo.refreshCategories()
        when (val r = repo.refreshProfile()) {
            is ApiResult.Success -> {
                val m = r.data
                _state.update {
                    it.copy(
                        loading = false, merchant = m, shop = m.toForm(),
                        payout = m.payoutAccount?.let { a ->
                            PayoutForm(a.accountHolderName, "", a.ifsc, a.upiId.orEmpty())
                        } ?: PayoutForm(),
                    )
                }
            }
            is ApiResult.Failure -> _state.update {
                // A merchant that has not onboarded yet is not an error: merchant stays null and
                // the forms stay empty, which later makes saveShop create a profile.
                it.copy(loading = false, error = if (r.error.code == "MERCHANT_NOT_ONBOARDED") null else r.error.message)
            }
        }
    }

    /**
     * isPharmacy is derived from whether a drug license number exists, and null optional fields
     * become empty strings for the text inputs.
     */
    private fun MerchantDto.toForm() = ShopForm(
        shopName, primaryCategoryId, licenseNo.orEmpty(), gstNo.orEmpty(), fssaiNo.orEmpty(),
        isPharmacy = drugLicenseNo != null,
        drugLicenseNo = drugLicenseNo.orEmpty(),
        drugLicenseExpiry = drugLicenseExpiry.orEmpty(),
    )

    /**
     * Editing either form clears the current error, so a validation message disappears once the
     * user changes a field.
     */
    fun updateShop(transform: (ShopForm) -> ShopForm) = _state.update { it.copy(shop = transform(it.shop), error = null) }
    fun updatePayout(transform: (PayoutForm) -> PayoutForm) = _state.update { it.copy(payout = transform(it.payout), error = null) }

    fun saveShop() {
        val s = _state.value.shop
        // These checks run before any network call. On failure, only the error is set and nothing
        // is sent.
        if (s.shopName.isBlank() || s.primaryCategoryId == null) {
            _state.update { it.copy(error = "Shop name and category are required") }; return
        }
        // matches needs the whole string to fit, so four, two and two digits separated by dashes
        // pass. Month and day ranges are not checked, so 9999-99-99 is accepted.
        if (s.isPharmacy && (s.drugLicenseNo.isBlank() || !s.drugLicenseExpiry.matches(Regex("""\d{4}-\d{2}-\d{2}""")))) {
            _state.update { it.copy(error = "Pharmacies must enter the drug license number and expiry (YYYY-MM-DD)") }; return
        }
        val dto = MerchantProfileInput(
            shopName = s.shopName.trim(),
            primaryCategoryId = s.primaryCategoryId!!,
            licenseNo = s.licenseNo.ifBlank { null },
            gstNo = s.gstNo.uppercase().ifBlank { null },
            fssaiNo = s.fssaiNo.ifBlank { null },
            // Drug-license fields are only sent for pharmacies.
            drugLicenseNo = if (s.isPharmacy) s.drugLicenseNo.trim() else null,
            drugLicenseExpiry = if (s.isPharmacy) s.drugLicenseExpiry else null,
        )
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // A null merchant means no profile exists yet, so this creates one. Otherwise the
            // existing profile is updated.
            val result = if (_state.value.merchant == null) repo.createProfile(dto) else repo.updateProfile(dto)
            when (result) {
                is ApiResult.Success -> { _state.update { it.copy(saving = false, message = "Shop details saved") }; load() }
                is ApiResult.Failure -> _state.update { it.copy(saving = false, error = result.error.message) }
            }
        }
    }

    /** Uploads the file, then links it to the merchant's KYC documents. */
    fun uploadDocument(docType: String, uri: Uri) {
        // uploadingDoc holds the docType, so only one document is marked in progress at a time.
        _state.update { it.copy(uploadingDoc = docType, error = null) }
        viewModelScope.launch {
            val uploaded = uploader.upload(uri, UploadPurpose.KycDocument)
            // A failed upload is passed through as the result, so the single when below handles
            // both upload and linking failures.
            val result = if (uploaded is ApiResult.Success) repo.addKycDocument(docType, uploaded.data.fileKey) else uploaded
            when (result) {
                is ApiResult.Success -> { _state.update { it.copy(uploadingDoc = null) }; load() }
                is ApiResult.Failure -> _state.update { it.copy(uploadingDoc = null, error = result.error.message) }
            }
        }
    }

    fun savePayout() {
        val p = _state.value.payout
        // No local validation runs here. The IFSC is uppercased, and a blank UPI ID is sent as
        // null.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            val result = repo.savePayoutAccount(
                PayoutAccountRequest(p.holder, p.account, p.ifsc.uppercase(), p.upi.ifBlank { null }),
            )
            when (result) {
                is ApiResult.Success -> { _state.update { it.copy(saving = false, message = "Bank account saved") }; load() }
                is ApiResult.Failure -> _state.update { it.copy(saving = false, error = result.error.message) }
            }
        }
    }

    /** Submits the merchant's KYC; calls [onSubmitted] on success. */
    fun submit(onSubmitted: () -> Unit) {
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // Success does not reload the profile. saving is cleared and then onSubmitted runs.
            when (val r = repo.submitKyc()) {
                is ApiResult.Success -> { _state.update { it.copy(saving = false) }; onSubmitted() }
                is ApiResult.Failure -> _state.update { it.copy(saving = false, error = r.error.message) }
            }
        }
    }

    /**
     * The UI calls this after showing a success message, so the message is not shown again.
     */
    fun consumeMessage() = _state.update { it.copy(message = null) }
}
