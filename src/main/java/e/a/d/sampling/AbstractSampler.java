package e.a.d.sampling;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.tracing.core.Span;

/**
 * shouldSample logic that is common to all samplers.
 */

@Deprecated
public abstract class AbstractSampler implements Sampler {

  /**
   * Maps a tag key to a pattern. A span is excluded if that tag's value fully matches the pattern.
   */
  protected Map<String, Pattern> patterns = new HashMap<>();

  /**
   * Evaluate whether a trace should be sampled or not.
   */
  @Override
  public boolean shouldSample(final Span span) {

    // HashMap iteration order is unspecified, but any single match rejects the span, so the order
    // cannot change the result.
    for (Map.Entry<String, Pattern> entry : patterns.entrySet()) {
      // Tags that are missing or null are skipped and never cause exclusion.
      Object t = span.getTags().get(entry.getKey());
      if (t != null) {
        // Non-string tag values are compared through their String.valueOf form, so a tag of 42 is
        // matched as "42".
        String value = String.valueOf(t);
        if (entry.getValue().matcher(value).matches()) {
          // if pattern is matched against a tag of the span, then exclude
          return false;
        }
      }
    }

    // else perform standard exclusion rules
    return evaluate(span);
  }

  /**
   * Called only when no exclusion pattern matched the span.
   */
  protected abstract boolean evaluate(final Span span);
}
