/*
 * Declares the merchant app's HTTP calls as Retrofit suspend functions, so each runs in a
 * coroutine and a non-2xx reply is thrown as an HttpException. Ids go in as path segments, which
 * Retrofit URL-encodes. A null updatedSince drops that query parameter from the product listing,
 * and earnings take from and to as plain strings whose format the caller sets.
 */
package com.zalveren.merchant.data.remote

import com.zalveren.core.network.CategoryNodeDto
import com.zalveren.core.network.ItemsResponse
import com.zalveren.core.network.KycDocumentDto
import com.zalveren.core.network.KycDocumentRequest
import com.zalveren.core.network.KycStatusResponse
import com.zalveren.core.network.PayoutAccountDto
import com.zalveren.core.network.PayoutAccountRequest
import com.zalveren.core.network.PayoutDto
import com.zalveren.core.network.ReasonRequest
import com.zalveren.core.network.StatusResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit client for the merchant endpoints. */
interface MerchantApi {

    // Profile / store / KYC
    @GET("merchant/profile")
    suspend fun profile(): MerchantDto

    /**
     * Creation and update hit the same path with the same body type; only POST versus PATCH tells
     * them apart.
     */
    @POST("merchant/profile")
    suspend fun createProfile(@Body body: MerchantProfileInput): MerchantDto

    @PATCH("merchant/profile")
    suspend fun updateProfile(@Body body: MerchantProfileInput): MerchantDto

    @PUT("merchant/store")
    suspend fun saveStore(@Body body: StoreSetupInput): MerchantDto

    /**
     * Unlike the other store calls, this one answers with OpenStatusResponse instead of a full
     * MerchantDto.
     */
    @PUT("merchant/store/status")
    suspend fun setOpen(@Body body: OpenStatusInput): OpenStatusResponse

    @POST("merchant/kyc/documents")
    suspend fun addKycDocument(@Body body: KycDocumentRequest): KycDocumentDto

    @POST("merchant/kyc/submit")
    suspend fun submitKyc(): KycStatusResponse

    // Orders
    @GET("merchant/orders")
    suspend fun orders(@Query("tab") tab: String, @Query("page_size") pageSize: Int = 50): QueueResponse

    @GET("merchant/orders/{id}")
    suspend fun order(@Path("id") id: String): MerchantOrderDetailDto

    /**
     * Accept and markReady send only the id, while reject also needs a ReasonRequest body; all
     * three return a StatusResponse.
     */
    @POST("merchant/orders/{id}/accept")
    suspend fun accept(@Path("id") id: String): StatusResponse

    @POST("merchant/orders/{id}/reject")
    suspend fun reject(@Path("id") id: String, @Body body: ReasonRequest): StatusResponse

    @POST("merchant/orders/{id}/ready")
    suspend fun markReady(@Path("id") id: String): StatusResponse

    // Prescriptions
    @GET("merchant/orders/{id}/prescription")
    suspend fun prescription(@Path("id") id: String): PrescriptionViewDto

    /**
     * Approval and rejection both reply with ReviewResult but differ in body: ApproveRequest here,
     * ReasonRequest for rejection.
     */
    @POST("merchant/orders/{id}/prescription/approve")
    suspend fun approvePrescription(@Path("id") id: String, @Body body: ApproveRequest): ReviewResult

    @POST("merchant/orders/{id}/prescription/reject")
    suspend fun rejectPrescription(@Path("id") id: String, @Body body: ReasonRequest): ReviewResult

    // Products & categories
    @GET("merchant/products")
    suspend fun products(
        @Query("updated_since") updatedSince: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 100,
    ): ProductPage

    @POST("merchant/products")
    suspend fun createProduct(@Body body: ProductInput): ProductDto

    @PATCH("merchant/products/{id}")
    suspend fun updateProduct(@Path("id") id: String, @Body body: ProductInput): ProductDto

    /**
     * With no declared return type the reply body is ignored, so only a failed status reaches the
     * caller, as an exception.
     */
    @DELETE("merchant/products/{id}")
    suspend fun deleteProduct(@Path("id") id: String)

    /**
     * Stock changes go as a StockDelta rather than a full ProductInput, and the updated ProductDto
     * comes back.
     */
    @PATCH("merchant/products/{id}/stock")
    suspend fun adjustStock(@Path("id") id: String, @Body body: StockDelta): ProductDto

    /**
     * The caller must build the MultipartBody.Part, including its form name and file body, before
     * this upload.
     */
    @Multipart
    @POST("merchant/products/bulk")
    suspend fun bulkUpload(@Part file: MultipartBody.Part): BulkUploadResult

    /**
     * The only path without the merchant/ prefix; it is decoded into the shared ItemsResponse
     * wrapper.
     */
    @GET("categories")
    suspend fun categories(): ItemsResponse<CategoryNodeDto>

    // Earnings & payouts
    @GET("merchant/earnings")
    suspend fun earnings(
        @Query("from") from: String,
        @Query("to") to: String,
    ): EarningsDto

    /**
     * Unlike products, payouts take no paging parameters.
     */
    @GET("merchant/payouts")
    suspend fun payouts(): ItemsResponse<PayoutDto>

    @PUT("merchant/payout-account")
    suspend fun savePayoutAccount(@Body body: PayoutAccountRequest): PayoutAccountDto
}
