// Stand-in for com.brandongogetap:stickyheaders (not served by the registry).
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

/** Gives the layout manager the adapter's items, so it can tell which are headers. */
public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
