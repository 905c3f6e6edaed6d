/*
 * Describes a highlighted area by its top-left offset and size, and derives its bottom edge and
 * horizontal anchor from them. The base anchor is the left edge, while CenteredShape and
 * RoundedShape use the horizontal centre.
 */
package via.rider.features.tutorial.model

sealed class TutorialHighlightShape(val offset: OffsetCompat, val size: SizeCompat) {

  val bottom: Float
    get() = offset.y + size.height

  open val horizontalAnchor: Float
    get() = offset.x

  open class CenteredShape(offset: OffsetCompat, size: SizeCompat) :
    TutorialHighlightShape(offset, size) {

    /**
     * For example, offset.x 10 and width 40 give an anchor of 30.
     */
    override val horizontalAnchor: Float
      get() = offset.x + size.width / 2
  }

  class RoundedShape(
    offset: OffsetCompat,
    size: SizeCompat,
    val cornerRadius: CornerRadiusCompat,
  ) : CenteredShape(offset, size)
}
