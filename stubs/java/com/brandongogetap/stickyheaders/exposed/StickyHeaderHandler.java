// Stand-in for StickyHeaders (com.brandongogetap:stickyheaders 0.6.x), which the Maven registry
// does not serve: gives the layout manager the adapter's items, in adapter order.
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
