/*
 * Merchant data calls go through apiCall, and successful results are mirrored into the local
 * MerchantDatabase, which observers read through the two flows. Calls that return a merchant
 * (refresh, create, update, store setup) write that result over the cached profile. setOpen
 * instead fetches the profile again. KYC and payout calls change no local data. Logout ends the
 * server session, clears the session store and wipes the database.
 */
package com.zalveren.merchant.data.repo

import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.CategoryNodeDto
import com.zalveren.core.network.CoreApi
import com.zalveren.core.network.ItemsResponse
import com.zalveren.core.network.KycDocumentRequest
import com.zalveren.core.network.PayoutAccountRequest
import com.zalveren.core.network.RefreshRequest
import com.zalveren.core.network.apiCall
import com.zalveren.core.session.SessionStore
import com.zalveren.merchant.data.local.CategoryEntity
import com.zalveren.merchant.data.local.MerchantDatabase
import com.zalveren.merchant.data.local.MerchantProfileEntity
import com.zalveren.merchant.data.remote.MerchantApi
import com.zalveren.merchant.data.remote.MerchantDto
import com.zalveren.merchant.data.remote.MerchantProfileInput
import com.zalveren.merchant.data.remote.OpenStatusInput
import com.zalveren.merchant.data.remote.StoreSetupInput

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Singleton
class MerchantRepository @Inject constructor(
    private val api: MerchantApi,
    private val coreApi: CoreApi,
    private val db: MerchantDatabase,
    private val session: SessionStore
) {
    /**
     * Observers see each upsert made below without calling refresh themselves.
     */
    val cachedProfile: Flow<MerchantProfileEntity?> = db.profile().observe()
    val categories: Flow<List<CategoryEntity>> = db.categories().observe()

    /**
     * Only a Success overwrites the cached profile, so a failed request leaves the last known
     * profile in place.
     */
    suspend fun refreshProfile(): ApiResult<MerchantDto> = apiCall { api.profile() }.also { r ->
        if (r is ApiResult.Success) db.profile().upsert(r.data.toEntity())
    }

    suspend fun createProfile(input: MerchantProfileInput) =
        apiCall { api.createProfile(input) }.also { r ->
            if (r is ApiResult.Success) db.profile().upsert(r.data.toEntity())
        }

    suspend fun updateProfile(input: MerchantProfileInput) =
        apiCall { api.updateProfile(input) }.also { r ->
            if (r is ApiResult.Success) db.profile().upsert(r.data.toEntity())
        }

    suspend fun addKycDocument(docType: String, fileKey: String) =
        apiCall { api.addKycDocument(KycDocumentRequest(docType, fileKey)) }

    suspend fun submitKyc() = apiCall { api.submitKyc() }
    suspend fun savePayoutAccount(req: PayoutAccountRequest) = apiCall { api.savePayoutAccount(req) }
    suspend fun saveStore(input: StoreSetupInput) = apiCall { api.saveStore(input) }.also { r ->
        if (r is ApiResult.Success) db.profile().upsert(r.data.toEntity())
    }

    /**
     * The open-status response is not cached. On success a second request through refreshProfile
     * updates the cache, and its result is ignored, so setOpen still returns Success even if that
     * refresh fails.
     */
    suspend fun setOpen(open: Boolean) = apiCall { api.setOpen(OpenStatusInput(open)) }
        .also { if (it is ApiResult.Success) refreshProfile() }

    /** Fetches the category tree and caches it locally as a flat list of top-level and child categories. */
    suspend fun refreshCategories(): ApiResult<ItemsResponse<CategoryNodeDto>> =
        apiCall { api.categories() }.also { r ->
            if (r is ApiResult.Success) {
                // Two levels are flattened: top-level rows get a null parent and children get
                // their top's id, so one top with two children yields three entities.
                val flat = r.data.items.flatMap { top ->
                    listOf(CategoryEntity(top.id, null, top.slug, top.name, top.isMedicine, top.requiresPrescription)) +
                        top.children.map {
                        CategoryEntity(it.id, top.id, it.slug, it.name, it.isMedicine, it.requiresPrescription)
                    }
                }
                // Rows missing from this response are not removed here.
                db.categories().upsertAll(flat)
            }
        }

    suspend fun logout() {
        // With no current session the server call is skipped. runCatching swallows any server
        // failure, so local sign-out still runs.
        session.current()?.let { s -> runCatching { coreApi.logout(RefreshRequest(s.refreshToken)) } }
        session.clear()
        // The tables are wiped on the IO dispatcher, after the session is cleared.
        withContext(Dispatchers.IO) { db.clearAllTables() }
    }
}
