/*
 * Backs the password screen: init decodes the route into the enterprise flag and an optional
 * prefilled email, and seeds the state with the feature flag. The state is exposed read-only
 * through state, while checkPassword and the emit methods publish one-off events, each in its own
 * viewModelScope coroutine.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException

class PasswordViewModel(
    val accountRepository: AccountRepository,
    val sessionStore: SessionStore,
    val authStatusRepository: AuthStatusRepository,
    featureFlag: FeatureFlag,
    routeArguments: RouteArguments
) : BaseViewModel() {
    val enterprise: Boolean
    val mutableState: MutableStateFlow<PasswordState>
    val state: StateFlow<PasswordState>
    val events: MutableSharedFlow<PasswordEvent>

    init {
        val route = decodeRoute(routeArguments, PasswordRoute::class)
        enterprise = route.enterprise
        val passwordEnabled = featureFlag.isEnabled()
        mutableState = MutableStateFlow(
            PasswordState(
                InputField(),
                InputField(),
                PasswordMode.LOGIN,
                enterprise,
                passwordEnabled,
                SubmitStatus.IDLE
            )
        )
        state = mutableState.asStateFlow()
        // With no replay, an event emitted while nothing is collecting is lost.
        events = MutableSharedFlow()

        // Prefill the email field when the route already carries one
        val email = route.email
        if (email != null) {
            // A blank email is still filled in, but it is marked invalid.
            val isValid = email.isNotBlank()
            mutableState.update { it.copy(emailField = it.emailField.copy(text = email, isValid = isValid)) }
            // The fetched status is discarded here.
            viewModelScope.launch { authStatusRepository.fetchAuthStatus(email) }
        }
    }

    suspend fun checkPassword(email: String, password: String) {
        // A failed lookup is treated as a user outside any enterprise
        val status = try {
            authStatusRepository.fetchAuthStatus(email)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AuthStatus.NOT_ENTERPRISE_USER
        }
        when (status) {
            // Every other status, including the fallback after a failed lookup, continues with the
            // password.
            AuthStatus.PASSWORD_NOT_SET -> emit(PasswordNotSet(email, password))
            else -> emit(ContinueWithPassword)
        }
    }

    fun emit(event: PasswordEvent) {
        // Launching a coroutine lets emit return before the event is delivered.
        viewModelScope.launch { events.emit(event) }
    }

    fun emitStep(step: Int) {
        viewModelScope.launch { events.emit(PasswordStep(step)) }
    }

}
