package via.rider.activities.tickets.flutterinterface.contract

interface RemoteMethodInvoker {
    /**
     * Invokes a method on the flutter side with the given [method] name and [value].
     */
    fun invoke(method: String, value: Any? = null)
}
