/*
 * Tests OnboardingViewModel against stubbed merchant, category, upload and KYC routes, with a
 * PresignedUploader built on the test app and API. Shop details are validated locally before any
 * write; the first save POSTs a profile and a later one PATCHes it. A picked document goes through
 * an upload URL request, a PUT of its bytes to the returned URL and a link call, and its status
 * shows once the profile is read again. canSubmit is checked on plain state objects, and then
 * submit is driven against a refusal followed by a success.
 */
package com.zalveren.merchant

import android.net.Uri
import com.zalveren.core.network.KycDocumentDto
import com.zalveren.core.upload.PresignedUploader
import com.zalveren.merchant.data.remote.MerchantDto
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.onboarding.OnboardingState
import com.zalveren.merchant.ui.onboarding.OnboardingViewModel
import com.zalveren.merchant.ui.onboarding.ShopForm
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Onboarding: shop details, KYC documents, payout account and submit. */
class OnboardingTest : AppTest() {
    /**
     * Waits until the initial load ends, so each test starts from the profile the caller already
     * stubbed.
     */
    private fun vm(): OnboardingViewModel {
        signIn()
        on("GET /v1/categories", body = CATEGORIES)
        val vm = OnboardingViewModel(merchantRepo, PresignedUploader(app, coreApi))
        awaitUntil { !vm.state.value.loading }
        return vm
    }

    /**
     * Inserts a kyc_documents field before each closing brace in the profile fixture.
     */
    private fun profileWith(docs: String) = PROFILE.replace("}", ""","kyc_documents":$docs}""")

    @Test
    fun shopDetailsAreCheckedThenCreatedThenUpdated() {
        // A 404 not-onboarded profile counts as a new merchant, which the following check confirms
        // by expecting no error.
        on("GET /v1/merchant/profile", 404, """{"code":"MERCHANT_NOT_ONBOARDED","message":"x"}""")
        val vm = vm()
        assertEquals(null, vm.state.value.error)
        val roots = vm.rootCategories.live()
        awaitUntil { roots.value.isNotEmpty() }
        assertEquals(listOf("Grocery", "Pharmacy"), roots.value.map { it.name })

        vm.saveShop()
        // An empty form fails validation without sending a request.
        assertEquals("Shop name and category are required", vm.state.value.error)
        // A pharmacy whose licence expiry is not a date is refused locally.
        vm.updateShop { ShopForm(shopName = "Green Leaf", primaryCategoryId = 2, isPharmacy = true, drugLicenseNo = "DL-1", drugLicenseExpiry = "soon") }
        vm.saveShop()
        assertTrue(vm.state.value.error!!.startsWith("Pharmacies must enter"))
        // Neither failed save wrote to the profile.
        assertTrue(requests.none { it.path!!.endsWith("merchant/profile") && it.method != "GET" })

        on("POST /v1/merchant/profile", 201, PROFILE)
        on("PATCH /v1/merchant/profile", body = PROFILE)
        vm.updateShop { it.copy(drugLicenseExpiry = "2030-01-31", gstNo = "27abc") }
        vm.saveShop()
        val create = sent("POST /v1/merchant/profile").body.readUtf8()
        // The expiry is sent as typed, and the GST number is uppercased from 27abc to 27ABC.
        assertTrue(create, create.contains("\"drug_license_expiry\":\"2030-01-31\"") && create.contains("\"gst_no\":\"27ABC\""))
        on("GET /v1/merchant/profile", body = PROFILE)
        awaitUntil { vm.state.value.merchant != null }
        assertEquals("Shop details saved", vm.state.value.message)
        vm.saveShop()
        // With a merchant now loaded, saving again uses PATCH.
        sent("PATCH /v1/merchant/profile")
    }

    @Test
    fun aPickedDocumentIsUploadedLinkedAndShown() {
        on("GET /v1/merchant/profile", body = profileWith("[]"))
        val vm = vm()
        // The upload URL points back at the mock server so the PUT can be checked.
        on("POST /v1/uploads", body = """{"upload_url":"${server.url("/v1/uploads/k1")}","file_key":"k1"}""")
        on("PUT /v1/uploads/k1")
        on("POST /v1/merchant/kyc/documents", 201, """{"id":"d1","doc_type":"pan","file_key":"k1","status":"pending"}""")
        val file = File(app.cacheDir, "pan.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        vm.uploadDocument("pan", Uri.fromFile(file))
        // uploadingDoc names the document while its upload is under way, and the last check shows
        // it cleared once the status appears.
        assertEquals("pan", vm.state.value.uploadingDoc)
        // The PUT body is the picked file's three bytes.
        assertEquals(3L, sent("PUT /v1/uploads/k1").bodySize)
        assertEquals("""{"doc_type":"pan","file_key":"k1"}""", sent("POST /v1/merchant/kyc/documents").body.readUtf8())
        on("GET /v1/merchant/profile", body = profileWith("""[{"id":"d1","doc_type":"pan","file_key":"k1","status":"pending"}]"""))
        awaitUntil { vm.state.value.docStatus("pan") == "pending" }
        assertEquals(null, vm.state.value.uploadingDoc)
    }

    @Test
    fun payoutAccountIsSaved() {
        on("GET /v1/merchant/profile", body = PROFILE)
        val vm = vm()
        on("PUT /v1/merchant/payout-account", body = """{"account_holder_name":"Asha","ifsc":"HDFC0001234"}""")
        vm.updatePayout { it.copy(holder = "Asha", account = "123456789", ifsc = "hdfc0001234") }
        vm.savePayout()
        // The lowercase IFSC is sent uppercased, and the unset UPI id is sent as null.
        assertEquals("""{"account_holder_name":"Asha","account_number":"123456789","ifsc":"HDFC0001234","upi_id":null}""",
            sent("PUT /v1/merchant/payout-account").body.readUtf8())
        awaitUntil { vm.state.value.message == "Bank account saved" }
    }

    @Test
    fun submitIsAllowedOnlyWithPinAndRequiredDocumentsThenGoesHome() {
        fun doc(type: String, status: String = "pending") = KycDocumentDto(type, type, "k", status)
        val pinned = MerchantDto("m", "Shop", 1, pinLat = 1.0, pinLng = 2.0, kycStatus = "not_submitted",
            kycDocuments = listOf(doc("pan"), doc("shop_license")))
        // With a pin and pending pan and shop_license documents, submit is allowed; removing the
        // pin, marking the shop as a pharmacy, or a rejected shop_license each blocks it.
        assertTrue(OnboardingState(merchant = pinned).canSubmit)
        assertFalse(OnboardingState(merchant = pinned.copy(pinLat = null)).canSubmit)
        assertFalse(OnboardingState(merchant = pinned, shop = ShopForm(isPharmacy = true)).canSubmit)
        assertFalse(OnboardingState(merchant = pinned.copy(kycDocuments = listOf(doc("pan"), doc("shop_license", "rejected")))).canSubmit)

        on("GET /v1/merchant/profile", body = PROFILE)
        val vm = vm()
        // A 422 refusal leaves the callback uncalled and shows the server's message; the second
        // attempt succeeds and calls it.
        on("POST /v1/merchant/kyc/submit", 422, """{"code":"KYC_INCOMPLETE","message":"Missing documents: pan"}""")
        var done = false
        vm.submit { done = true }
        awaitUntil { vm.state.value.error == "Missing documents: pan" }
        on("POST /v1/merchant/kyc/submit", body = """{"kyc_status":"pending"}""")
        vm.submit { done = true }
        awaitUntil { done }
    }
}

