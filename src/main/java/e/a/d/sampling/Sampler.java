/*
 * Decides whether a span is kept. The nested SamplerFactory returns DefaultSampler only when the
 * config is non-null and has sampling enabled, and returns AllSampler otherwise.
 */
package e.a.d.sampling;

import app.tracing.common.api.TracerConfig;
import app.tracing.core.Span;

public interface Sampler {

  final class SamplerFactory {

    public static Sampler create(final TracerConfig config) {
      if (config != null) {
        if (config.isSamplingEnabled()) {
          return new DefaultSampler();
        } else {
          return new AllSampler();
        }
      }
      return new AllSampler();
    }

  }
  boolean shouldSample(final Span p);

}
