/*
 * Wraps an icon as a drawable resource id or a Uri. The private constructor restricts the subtypes
 * to these two nested classes.
 */
package com.pelvevan.design_system.atom

import android.net.Uri
import androidx.annotation.DrawableRes

public sealed class IconSource<Value : Any> private constructor(val value: Value) {
    public class ResourceIcon(@DrawableRes drawable: Int) : IconSource<Int>(drawable)

    public class UriIcon(iconUrl: Uri) : IconSource<Uri>(iconUrl)
}
