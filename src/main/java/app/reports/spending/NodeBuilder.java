/*
 * Builds node lists from a source, either all of them or those for one name.
 */
package app.reports.spending;

import java.util.List;

public interface NodeBuilder<S, T> {
    List<T> buildAll(S s);
    List<T> buildFiltered(S s, String nodeName);
}
