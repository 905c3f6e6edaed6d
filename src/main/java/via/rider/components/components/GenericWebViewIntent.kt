/*
 * Builds an intent for the given web-view activity that carries the link as the URL to load and a
 * title extra, which falls back to the app name when the link text is null or empty.
 */
package via.rider.components.components

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import via.rider.activities.GenericWebViewActivity
import via.rider.infra.R

class GenericWebViewIntent(
    linkUrl: String?, linkText: String?,
    parent: PoiSelectionView, context: Context,
    activityToOpen: Class<GenericWebViewActivity>
) :
    Intent(
        context,
        activityToOpen
    ) {
    init {
        // The fallback title comes from the parent view's resources, not from the context passed
        // in.
        val resources = parent.context.resources
        putExtra(
            "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", linkUrl
        )
        putExtra(
            "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE",
            if (TextUtils.isEmpty(linkText)) resources.getString(
                R.string.app_name
            ) else linkText
        )
    }
}
