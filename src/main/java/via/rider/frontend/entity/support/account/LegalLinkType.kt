/*
 * Classifies a legal link as MAILTO or NONE.
 */
package via.rider.frontend.entity.support.account

enum class LegalLinkType {
    MAILTO,
    NONE;

    companion object {
        /**
         * Compares case-insensitively, so "mailto" gives MAILTO; null or any other text, such as
         * "http", gives NONE.
         */
        fun getLegalLinkType(value: String?): LegalLinkType {
            return when {
                value.equals("MAILTO", true) -> MAILTO
                else -> NONE
            }
        }
    }
}
