package via.rider.common.validators

object StringValidator {

    fun isNotEmpty(type: String):Boolean{
        // Whitespace counts, so " " returns true.
        return type.isNotEmpty()
    }
}
