package com.zalveren.core.session

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in session: the tokens the backend issued and the phone they belong to. */
data class Session(
    val accessToken: String,
    val refreshToken: String,
    val phone: String,
)

/**
 * Keeps the session in the app's private preferences, so it outlives a restart.
 */
@Singleton
class SessionStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /** Null when nobody is signed in. */
    fun current(): Session? {
        val access = prefs.getString(ACCESS, null) ?: return null
        val refresh = prefs.getString(REFRESH, null) ?: return null
        return Session(access, refresh, prefs.getString(PHONE, null).orEmpty())
    }

    fun save(session: Session) {
        prefs.edit()
            .putString(ACCESS, session.accessToken)
            .putString(REFRESH, session.refreshToken)
            .putString(PHONE, session.phone)
            .commit()
    }

    fun clear() {
        prefs.edit().clear().commit()
    }

    private companion object {
        const val ACCESS = "access_token"
        const val REFRESH = "refresh_token"
        const val PHONE = "phone"
    }
}
