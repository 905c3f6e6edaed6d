/*
 * Treats any non-empty string as valid, including one of only whitespace.
 */
package via.rider.common.validators

object StringValidator {

    fun isValid(type: String):Boolean{
        return type.isNotEmpty()
    }
}
