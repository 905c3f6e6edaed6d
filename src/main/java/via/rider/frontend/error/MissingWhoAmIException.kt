/*
 * An exception whose message is the optional constructor argument, null by default.
 */
package via.rider.frontend.error

class MissingWhoAmIException(override val message: String? = null) : Exception()
