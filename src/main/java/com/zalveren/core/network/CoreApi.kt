package com.zalveren.core.network

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** Retrofit client for the endpoints every app shares: sign-in and uploads. */
interface CoreApi {
    @POST("auth/otp/request")
    suspend fun requestOtp(@Body body: OtpRequest)

    @POST("auth/otp/verify")
    suspend fun verifyOtp(@Body body: OtpVerifyRequest): TokenResponse

    @POST("auth/logout")
    suspend fun logout(@Body body: RefreshRequest)

    @POST("uploads")
    suspend fun uploadSlot(@Body body: UploadSlotRequest): UploadSlotDto

    @PUT
    suspend fun upload(@Url url: String, @Body body: RequestBody)
}
