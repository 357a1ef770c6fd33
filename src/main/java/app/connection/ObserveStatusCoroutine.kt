/*
 * Restarts the view model's connection, status and timer jobs, then collects the status flow with
 * a StatusCollector that acts on each ConnectionStatus for the controller. As a suspend lambda it
 * runs in whichever scope invokes it, and collect keeps it suspended until the flow ends or that
 * scope is cancelled.
 */
package app.connection

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ObserveStatusCoroutine(
    val controller: ConnectionController,
    completion: kotlin.coroutines.Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.invokeSuspend()

    suspend fun CoroutineScope.invokeSuspend() {
        controller.viewModel.apply {
            cancelJobs()
            connectionJob = viewModelScope.launch(Dispatchers.IO) {
                observeConnection()
            }
            statusJob?.cancel()
            statusJob = null
            statusJob = viewModelScope.launch(Dispatchers.IO) {
                observeStatus()
            }
            // No dispatcher is given, so the timer runs on viewModelScope's default, the main
            // thread.
            timerJob = viewModelScope.launch {
                runTimer()
            }
        }


        controller.viewModel.readOnlyStatusFlow.collect(StatusCollector(controller, 0))
    }

}
