package com.zalveren.core.upload

import android.content.Context
import android.net.Uri
import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.CoreApi
import com.zalveren.core.network.UploadSlotRequest
import com.zalveren.core.network.apiCall
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads a picked file: asks the backend for an upload slot, PUTs the bytes to it and returns the
 * key that names the file from then on.
 */
@Singleton
class PresignedUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: CoreApi,
) {
    suspend fun upload(uri: Uri, purpose: UploadPurpose): ApiResult<UploadedFile> = apiCall {
        val resolver = context.contentResolver
        val type = resolver.getType(uri) ?: "application/octet-stream"
        val bytes = withContext(Dispatchers.IO) {
            resolver.openInputStream(uri)?.use { it.readBytes() } ?: error("Cannot read file")
        }
        val slot = api.uploadSlot(UploadSlotRequest(purpose.wire, type))
        api.upload(slot.uploadUrl, bytes.toRequestBody(type.toMediaType()))
        UploadedFile(slot.fileKey, slot.publicUrl)
    }
}
