/*
 * Single-method contract: implementers report their validity through the no-argument isValid().
 */
package via.rider.interfaces

interface Validator2 {
    fun isValid(): Boolean
}
