package com.zalveren.core.network

import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

private val errorJson = Json { ignoreUnknownKeys = true }

/**
 * Runs a backend call and wraps its outcome. An HTTP error becomes a Failure with the code and
 * message of its body (`{"code": ..., "message": ...}`, optionally under an `error` key); a failed
 * connection becomes NETWORK; any other exception becomes UNKNOWN. Cancellation is rethrown.
 */
suspend fun <T> apiCall(block: suspend () -> T): ApiResult<T> = try {
    ApiResult.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    ApiResult.Failure(httpError(e))
} catch (e: IOException) {
    ApiResult.Failure(AppError("NETWORK", "Can't reach the server. Check your connection."))
} catch (e: Exception) {
    ApiResult.Failure(AppError("UNKNOWN", e.message ?: "Something went wrong"))
}

private fun httpError(e: HttpException): AppError {
    val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
    val obj = runCatching { errorJson.parseToJsonElement(body.orEmpty()).jsonObject }.getOrNull()
    val fields = (obj?.get("error") as? JsonObject) ?: obj
    val code = fields?.get("code")?.jsonPrimitive?.contentOrNull
    val message = fields?.get("message")?.jsonPrimitive?.contentOrNull
    return AppError(code ?: "HTTP_${e.code()}", message ?: "Request failed (${e.code()})", e.code())
}
