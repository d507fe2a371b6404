/*
 * Single-method hook that receives a Span through process and returns nothing.
 */
package e.a.d.sampling;

import app.tracing.core.Span;

public interface SampleProcessor {

  void process(Span span);
}
