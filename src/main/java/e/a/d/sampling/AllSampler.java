/*
 * evaluate accepts every span, but the inherited shouldSample still rejects a span that matches an
 * entry in patterns.
 */
package e.a.d.sampling;

import app.tracing.core.Span;

/**
 * Simplest class, always returns sample=true.
 */
public class AllSampler extends AbstractSampler {

  public AllSampler() {

  }

  @Override
  public boolean evaluate(final Span span) {
    return true;
  }

  @Override
  public String toString() {
    return "AllSampler { sample=true }";
  }
}
