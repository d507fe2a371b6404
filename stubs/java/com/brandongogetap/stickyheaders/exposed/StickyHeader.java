// Stand-in for StickyHeaders (com.brandongogetap:stickyheaders 0.6.x), which the Maven registry
// does not serve: the marker that an adapter item is a header.
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
