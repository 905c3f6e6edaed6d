/*
 * Declares an empty class with no properties, no methods and a no-argument constructor.
 */
package via.rider.model

class ModelPlaceholder(
)
