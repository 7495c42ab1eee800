/*
 * Exercises the merchant product screens on the AppTest harness. Each test seeds the Room database
 * through seed, builds a view model on the harness's repositories and drives it. It then checks
 * the view model's state, the requests the MockWebServer recorded and the rows left in the
 * database. The list test renders ProductListScreen and flips a snapshot state to change the edit
 * permission mid-test. ProductEditViewModel is obtained through edit, which passes the product id
 * in a SavedStateHandle, with "new" for a product not yet saved. Answers are registered with on
 * before the action that triggers the call, and sent blocks until that call is seen.
 */
package com.zalveren.merchant

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.zalveren.core.upload.PresignedUploader
import com.zalveren.merchant.data.local.CategoryEntity
import com.zalveren.merchant.data.local.MerchantProfileEntity
import com.zalveren.merchant.data.local.ProductEntity
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.products.CsvUploadViewModel
import com.zalveren.merchant.ui.products.ProductEditViewModel
import com.zalveren.merchant.ui.products.ProductForm
import com.zalveren.merchant.ui.products.ProductListScreen
import com.zalveren.merchant.ui.products.ProductListViewModel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The product list, create/edit, CSV bulk upload. */
class ProductsTest : AppTest() {
    /**
     * Compose host for the list test; the other tests in this class drive view models without
     * rendering anything.
     */
    @get:Rule val compose = createComposeRule()

    /**
     * Writes one profile, three categories and two products. The pharmacy flag fills the profile's
     * sixth constructor argument: with the default false, saving a medicine is refused, and with
     * true, creating one succeeds.
     */
    private fun seed(pharmacy: Boolean = false) = runBlocking {
        db.profile().upsert(MerchantProfileEntity(0, "m", "Shop", "approved", null, pharmacy, false, null, null, 3.0, null))
        // Category 22 has 2 as its second field and both trailing flags true. When selectCategory
        // is given 22, the form takes 22 as its subcategory and sets both the medicine and
        // prescription marks.
        db.categories().upsertAll(listOf(
            CategoryEntity(1, null, "grocery", "Grocery", false, false),
            CategoryEntity(2, null, "pharmacy", "Pharmacy", true, false),
            CategoryEntity(22, 2, "rx", "Rx medicines", true, true),
        ))
        // Prices are in paise: p1 sells at 5250, which the edit form shows as 52.5, against an MRP
        // of 5600. Only p1 has a SKU and an image key, k1, which the image-removal step later
        // drops.
        db.products().upsertAll(listOf(
            ProductEntity("p1", 1, null, "RICE-1", "Basmati Rice", null, null, 5250, 5600, "piece", 4, 5, listOf("k1"), false, false, null, true, "t0"),
            ProductEntity("p2", 1, null, null, "Sunflower Oil", null, null, 16500, 18000, "piece", 3, 5, emptyList(), false, false, null, true, "t0"),
        ))
    }

    /**
     * Edit view model for id, with the same repositories and an uploader built on the harness's
     * app and core API.
     */
    private fun edit(id: String) = ProductEditViewModel(SavedStateHandle(mapOf("id" to id)), productRepo, merchantRepo, PresignedUploader(app, coreApi))

    /**
     * While canEdit is false, the search narrows the list to p1, the add action is absent and bulk
     * CSV is disabled. Tapping a row reports its id through the first callback, and adding reports
     * null.
     */
    @Test
    fun listSearchesOpensAndAddsOnlyWhenAllowed() {
        seed()
        val vm = ProductListViewModel(productRepo)
        val opened = mutableListOf<String?>()
        // Snapshot state, so setting it later recomposes the screen with the add action present,
        // without another setContent.
        var canEdit by mutableStateOf(false)
        compose.setContent { ProductListScreen({ opened += it }, {}, canEdit, vm) }
        vm.query.value = "rice"
        // Advances the main looper's clock by 300 ms, so work scheduled with a delay after the
        // query change can run before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitUntil { vm.products.value.map { it.id } == listOf("p1") }
        compose.waitForIdle()
        // useUnmergedTree finds the label even if it is merged into a button's semantics, so
        // assertDoesNotExist shows the action is absent rather than hidden inside a merged node.
        compose.onNodeWithText("Add product", useUnmergedTree = true).assertDoesNotExist()
        compose.onNodeWithText("Bulk CSV").assertIsNotEnabled()
        compose.onNodeWithText("Basmati Rice").performClick()
        canEdit = true
        compose.onNodeWithText("Add product", useUnmergedTree = true).performClick()
        assertEquals(listOf("p1", null), opened)
    }

    /**
     * Each invalid form yields one message and none reaches the network. The test then checks how
     * selectCategory sets and clears the subcategory, medicine and prescription fields.
     */
    @Test
    fun saveRulesComeOneAtATime() {
        seed()
        val vm = edit("new")
        // Replaces the whole form, saves and returns the error left in state. Each case changes
        // one field of ok, so each message ties to one rule.
        fun error(form: ProductForm): String? { vm.update { form }; vm.save(); return vm.state.value.error }
        val ok = ProductForm(name = "Tea", categoryId = 1, price = "10", mrp = "12", unit = "piece", stock = "3")
        assertEquals("Enter a product name", error(ok.copy(name = "T")))
        assertEquals("Choose a category", error(ok.copy(categoryId = null)))
        // A letter O where a zero belongs makes the price unparseable.
        assertEquals("Enter valid price and MRP", error(ok.copy(price = "1O")))
        // 12.01 is one paisa above the MRP of 12.
        assertEquals("Selling price cannot be more than MRP", error(ok.copy(price = "12.01")))
        // A unit made only of a space counts as missing.
        assertEquals("Enter unit (e.g. 500 g, 1 L, 10 tablets)", error(ok.copy(unit = " ")))
        assertEquals("Enter stock quantity", error(ok.copy(stock = "")))
        // Waits until state holds the last form passed to update before the medicine case.
        awaitUntil { vm.state.value.form == ok.copy(stock = "") }
        // seed() left the pharmacy flag false, so marking the product a medicine is refused
        // although every other field is valid.
        assertEquals("Only verified pharmacies can list medicines", error(ok.copy(isMedicine = true)))
        // Every failed save above stopped before sending anything.
        assertTrue(requests.isEmpty())

        // Top-level category 2 with false, then its child 22 with true. The form ends with 22 as
        // the subcategory and both marks set from its flags.
        vm.selectCategory(CategoryEntity(2, null, "pharmacy", "Pharmacy", true, false), false)
        vm.selectCategory(CategoryEntity(22, 2, "rx", "Rx", true, true), true)
        assertEquals(Triple(22, true, true), vm.state.value.form.let { Triple(it.subcategoryId, it.isMedicine, it.requiresPrescription) })
        // A non-medicine top-level category clears the subcategory and the prescription mark but
        // leaves isMedicine true.
        vm.selectCategory(CategoryEntity(1, null, "grocery", "Grocery", false, false), false)
        assertEquals(Triple(null, true, false), vm.state.value.form.let { Triple(it.subcategoryId, it.isMedicine, it.requiresPrescription) })
    }

    /**
     * With a pharmacy profile, a new medicine uploads its image, posts paise prices and appears in
     * the local list. Then p1 is loaded, patched with a new price and an empty image list, and
     * deactivated with DELETE, which marks its local row inactive.
     */
    @Test
    fun aNewProductWithAnImageIsCreatedAndAnExistingOneUpdatedOrDeactivated() {
        seed(pharmacy = true)
        val vm = edit("new")
        // The presign answer points the upload URL back at this server, so the route on the next
        // line answers the PUT of the file bytes. file_key is what the product body later carries,
        // and public_url is what the form previews.
        on("POST /v1/uploads", body = """{"upload_url":"${server.url("/v1/uploads/img1")}","file_key":"img1","public_url":"https://cdn.test/img1"}""")
        on("PUT /v1/uploads/img1")
        val file = File(app.cacheDir, "tea.png").apply { writeBytes(byteArrayOf(9, 9)) }
        vm.addImage(Uri.fromFile(file))
        // The same file added twice gives two images, both for img1.
        vm.addImage(Uri.fromFile(file))
        // Both uploads are done once images reaches 2 and the uploading flag clears.
        awaitUntil { vm.state.value.form.images.size == 2 && !vm.state.value.uploading }
        // Dropping the first leaves one image, previewed by the public_url from the presign
        // answer.
        vm.removeImage(0)
        assertEquals(listOf("https://cdn.test/img1"), vm.state.value.form.previewUrls)

        on("POST /v1/merchant/products", 201, product("p9"))
        // 49.5 becomes 4950 paise and 55 becomes 5500 in the request body.
        vm.update { it.copy(name = "Cough Syrup", categoryId = 2, price = "49.5", mrp = "55", unit = "ml", stock = "7", isMedicine = true, expiryDate = "2027-05-31") }
        vm.save()
        // Skips the upload requests recorded before the POST.
        val body = sent("POST /v1/merchant/products").body.readUtf8()
        // Passing body as the message prints the whole JSON when a fragment is missing.
        assertTrue(body, body.contains("\"price_paise\":4950") && body.contains("\"mrp_paise\":5500") && body.contains("\"images\":[\"img1\"]"))
        awaitUntil { vm.state.value.saved }
        // The product p9 from the 201 answer is stored locally, so observing with an empty query
        // lists it.
        assertTrue(runBlocking { productRepo.observe("").first() }.any { it.id == "p9" })

        val existing = edit("p1")
        // The form fills from the seeded row after construction, so it is awaited; 5250 paise
        // shows as 52.5.
        awaitUntil { existing.state.value.form.name == "Basmati Rice" }
        assertEquals("52.5", existing.state.value.form.price)
        on("PATCH /v1/merchant/products/p1", body = product("p1", price = 5000))
        // Fields set back to their defaults are sent too, so the backend's partial update takes them.
        existing.update { it.copy(price = "50", isActive = true) }
        // Removes k1, p1's only image, so the patch carries an empty images array.
        existing.removeImage(0)
        existing.save()
        val patch = sent("PATCH /v1/merchant/products/p1").body.readUtf8()
        assertTrue(patch, patch.contains("\"price_paise\":5000") && patch.contains("\"images\":[]") && patch.contains("\"is_active\":true"))
        on("DELETE /v1/merchant/products/p1", 204, "")
        // Answered with 204 and an empty body; the local row stays but turns inactive, as the
        // final wait checks.
        existing.deactivate()
        sent("DELETE /v1/merchant/products/p1")
        awaitUntil { runBlocking { db.products().get("p1")!!.isActive.not() } }
    }

    /**
     * Posts the CSV as multipart, exposes the server's totals and per-row errors, then resyncs so
     * p7 from the GET answer is stored, with no error set.
     */
    @Test
    fun csvUploadShowsTotalsAndRowErrorsThenResyncs() {
        seed()
        // Row 3 is the BAD line when the header counts as row 1.
        on("POST /v1/merchant/products/bulk", body = """{"total_rows":2,"created":1,"updated":0,"failed":1,"errors":[{"row":3,"sku":"BAD","message":"name is required"}]}""")
        on("GET /v1/merchant/products", body = """{"items":[${product("p7")}],"server_time":"t1"}""")
        val csv = File(app.cacheDir, "products.csv").apply { writeText("sku,name\nTEA-1,Tea\nBAD,\n") }
        val vm = CsvUploadViewModel(productRepo)
        vm.upload(Uri.fromFile(csv))
        val upload = sent("POST /v1/merchant/products/bulk")
        // The file goes as a multipart form part, and its text travels unchanged.
        assertTrue(upload.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        assertTrue(upload.body.readUtf8().contains("TEA-1,Tea"))
        awaitUntil { vm.result.value != null && !vm.uploading.value }
        assertEquals("name is required", vm.result.value!!.errors.single().message)
        // p7 exists only in the GET answer, so its presence shows a product sync ran after the
        // upload.
        assertTrue(runBlocking { db.products().get("p7") } != null)
        assertFalse(vm.error.value != null)
    }
}
