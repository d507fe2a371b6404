/*
 * Package-private Closeable scope whose getSpan returns the g.a.b value it holds.
 */
package e.a.scope;

import java.io.Closeable;

interface Scope extends Closeable {
  public g.a.b getSpan();
}
