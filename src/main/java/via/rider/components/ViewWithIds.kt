package via.rider.components

import android.view.View

/** Class that pairs a View with a list of ids. */
class ViewWithIds(val view: View, val ids: List<Int>)
