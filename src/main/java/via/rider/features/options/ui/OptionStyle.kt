/*
 * Declares two style constants, DEFAULT and IMPORTANT, with no further behavior.
 */
package via.rider.features.options.ui

enum class OptionStyle {
    DEFAULT,
    IMPORTANT
}
