/*
 * Immutable onboarding screen state: the loaded merchant, shop and payout form drafts, and derived
 * document lists plus a submit check.
 */
package com.zalveren.merchant.ui.onboarding

import com.zalveren.core.network.KycDocumentDto
import com.zalveren.merchant.data.remote.MerchantDto

data class OnboardingState(
    val loading: Boolean = true,
    val merchant: MerchantDto? = null,
    val shop: ShopForm = ShopForm(),
    val payout: PayoutForm = PayoutForm(),
    val uploadingDoc: String? = null,
    val saving: Boolean = false,
    val error: String? = null,
    val message: String? = null,
) {
    val documents: List<KycDocumentDto> get() = merchant?.kycDocuments ?: emptyList()
    /**
     * Status of the first document with this type, or null if none exists.
     */
    fun docStatus(type: String): String? = documents.firstOrNull { it.docType == type }?.status
    val requiredDocs: List<String> get() = buildList {
        add("pan"); add("shop_license")
        if (shop.isPharmacy) add("drug_license")
    }
    val optionalDocs: List<String> = listOf("gst_certificate", "fssai_license", "cancelled_cheque")
    /**
     * Needs a pinned latitude and every required document present and not "rejected"; a pharmacy
     * without drug_license cannot submit.
     */
    val canSubmit: Boolean get() = merchant?.pinLat != null && requiredDocs.all { docStatus(it) != null && docStatus(it) != "rejected" }
}
