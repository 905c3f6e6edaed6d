package via.rider.features.map.adapters

/**
 * Bridges one map model to the map element drawn for it; add creates the element, update reuses an
 * existing one (either gives null when nothing is drawn), onClick reports whether the click was consumed.
 */
interface MapAdapter<Model, Element> {
  object Defaults {
    fun <Model, Element> onClickDefault(
      adapter: MapAdapter<Model, Element>,
      model: Model,
      element: Element
    ): Boolean {
      // Returning false leaves the click unconsumed, so the map's default click handling still
      // runs.
      return false
    }
  }

  fun onClick(model: Model, element: Element): Boolean = Defaults.onClickDefault(this, model, element)
  fun add(model: Model): Element?
  fun update(model: Model, existingElement: Element): Element?
}
