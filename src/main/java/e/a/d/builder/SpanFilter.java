package e.a.d.builder;

import java.util.Collection;

/**
 * Transforms a whole trace at once and may return fewer or different spans than it was given.
 */
public interface SpanFilter {

  /**
   * Priority of the filter.
   */
  public int getPriority();

  /**
   * Filters the spans of a trace.
   *
   * @param trace the spans to process.
   * @return the resulting spans.
   */
  Collection<? extends SamplerBuilder> filter(final Collection<? extends SamplerBuilder> trace);
}
