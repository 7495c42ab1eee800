/*
 * Hilt module in the singleton component that builds the app config, the Room database, the
 * Retrofit API client and the WorkManager handle. The API client is created from a Retrofit
 * instance taken from the dependency graph. The database and WorkManager are built from the
 * application context.
 */
package com.zalveren.merchant.di

import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import com.zalveren.core.config.AppConfig
import com.zalveren.merchant.BuildConfig
import com.zalveren.merchant.data.local.MerchantDatabase
import com.zalveren.merchant.data.remote.MerchantApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * The base URL and debug flag come from BuildConfig, so they are fixed for each build variant.
     */
    @Provides @Singleton
    fun appConfig(): AppConfig = AppConfig(BuildConfig.API_BASE_URL, "merchant", BuildConfig.DEBUG, "+915550100001")

    @Provides @Singleton
    fun database(@ApplicationContext context: Context): MerchantDatabase =
        Room.databaseBuilder(context, MerchantDatabase::class.java, "merchant.db").build()

    @Provides @Singleton
    fun api(retrofit: Retrofit): MerchantApi = retrofit.create(MerchantApi::class.java)

    /**
     * Not singleton-scoped, so each injection calls getInstance, but WorkManager.getInstance
     * returns the process-wide instance anyway.
     */
    @Provides fun workManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)
}
