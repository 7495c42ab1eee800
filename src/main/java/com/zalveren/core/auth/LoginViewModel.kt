package com.zalveren.core.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.config.AppConfig
import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.CoreApi
import com.zalveren.core.network.OtpRequest
import com.zalveren.core.network.OtpVerifyRequest
import com.zalveren.core.network.apiCall
import com.zalveren.core.session.Session
import com.zalveren.core.session.SessionStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Phone + OTP sign-in. A debug build starts with the configured phone filled in. A verified code
 * is exchanged for tokens, which the SessionStore keeps.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val api: CoreApi,
    private val session: SessionStore,
    private val config: AppConfig,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginState(phone = if (config.debug) config.phone else ""))
    val state: StateFlow<LoginState> = _state

    fun onPhone(v: String) = _state.update { it.copy(phone = v, error = null) }
    fun onCode(v: String) = _state.update { it.copy(code = v, error = null) }

    /** Spaces and dashes are dropped; what is left must be 10 to 15 digits with an optional +. */
    private fun normalizedPhone(): String? =
        _state.value.phone.replace(Regex("[\\s-]"), "").takeIf { it.matches(Regex("""\+?\d{10,15}""")) }

    fun requestCode() {
        val phone = normalizedPhone()
            ?: return _state.update { it.copy(error = "Enter a valid phone number") }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = apiCall { api.requestOtp(OtpRequest(phone, config.role)) }) {
                is ApiResult.Success -> _state.update { it.copy(loading = false, codeSent = true) }
                is ApiResult.Failure -> _state.update { it.copy(loading = false, error = r.error.message) }
            }
        }
    }

    fun verify(onLoggedIn: () -> Unit) {
        val phone = normalizedPhone()
            ?: return _state.update { it.copy(error = "Enter a valid phone number") }
        val code = _state.value.code.trim()
        if (!code.matches(Regex("""\d{4,6}"""))) return _state.update { it.copy(error = "Enter the code we sent you") }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = apiCall { api.verifyOtp(OtpVerifyRequest(phone, code, config.role)) }) {
                is ApiResult.Success -> {
                    session.save(Session(r.data.accessToken, r.data.refreshToken, phone))
                    _state.update { it.copy(loading = false) }
                    onLoggedIn()
                }
                is ApiResult.Failure -> _state.update { it.copy(loading = false, error = r.error.message) }
            }
        }
    }

    /** Back to the phone step, to correct the number or ask again. */
    fun changePhone() = _state.update { it.copy(codeSent = false, code = "", error = null) }
}
