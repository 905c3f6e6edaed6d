package via.rider.features.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.features.splash.usecase.LoadSplashUseCase
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository

/**
 * ViewModel responsible for handling splash screen logic and data loading.
 * 
 * The state flow emits updates during (SplashStateInProgress) and after completion
 * (SplashStateComplete), allowing the UI to show progress and final results.
 */
class SplashViewModel(
    private val loadSplashUseCase: LoadSplashUseCase,
    private val credentialsRepository: CredentialsRepository,
) : ViewModel() {
    private val logger = ViaLogger.getLogger(SplashViewModel::class.java)

    // Internal mutable state flow to track splash progress
    private val mutableState = MutableStateFlow<SplashState>(SplashState.SplashStateInitial)

    init {
        // Logging starts at construction, so the initial state is logged as well.
        registerStateLogging()
    }

    private fun registerStateLogging() {
        viewModelScope.launch {
            // A state flow drops equal values in a row, so a repeated state is logged once.
            state.collect { state ->
                logger.debug("Emitted: $state")
                if (state is SplashState.SplashStateComplete) {
                    logger.debug("Exit Point: ${state.exitPoint}")
                }
            }
        }
    }

    val state: StateFlow<SplashState>
        get() = mutableState

    /**
     * Checks if the user is logged in and determines the appropriate action.
     * 
     * If the user is not logged in:
     * - Updates state to [SplashState.SplashStateRequestingPermissions]
     * 
     * If the user is logged in:
     * - Calls [loadSplashData] to begin loading necessary splash data
     * 
     */
    fun checkCredentialsAndLoad() {
        // No stored credentials means a new user, so permissions are asked before any data loads.
        if (!credentialsRepository.getCredentials().isPresent) {
            mutableState.value = SplashState.SplashStateRequestingPermissions
            return
        }

        loadSplashData()
    }

    /**
     * Initiates the loading of splash data using [loadSplashUseCase].
     * 
     * This method launches the use case within the ViewModel's scope, collecting
     * state updates and propagating them to [mutableState].
     * 
     */
    fun loadSplashData(): Job = viewModelScope.launch {
        // Set before the use case starts, so observers see progress even if the first emission is
        // slow.
        mutableState.value = SplashState.SplashStateInProgress
        // Runs in the view model scope, so clearing the view model stops loading.
        loadSplashUseCase.execute(viewModelScope).collect { newState ->
            mutableState.emit(newState)
        }
    }


    override fun onCleared() {
        super.onCleared()
        // The scope is cancelled again after the base class clears, which stops the logging
        // collector too.
        viewModelScope.cancel()
    }
}
