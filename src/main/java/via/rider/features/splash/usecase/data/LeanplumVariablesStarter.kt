/*
 * Lets splash code trigger the Leanplum variables worker to load all its variables synchronously.
 */
package via.rider.features.splash.usecase.data

import via.rider.util.leanplum.LeanplumVariablesWorker

class LeanplumVariablesStarter(
    private val leanplumVariablesWorker: LeanplumVariablesWorker
) {
    fun runSync() {
        leanplumVariablesWorker.loadAll()
    }
}
