/*
 * Deterministic rate sampler that multiplies a trace ID by a constant and reduces the product
 * modulo 2^64. The trace is kept when the result falls below a threshold of rate times
 * TraceConstants.MAX_ID, so all spans that share a trace ID get the same decision.
 */
package e.a.d.sampling;

import java.math.BigDecimal;
import java.math.BigInteger;

import app.tracing.core.Span;
import app.tracing.core.TraceConstants;

public class ProbabilitySampler implements RateSampler {

  /**
   * This sampler is used to make sampling decisions on Trace IDs.
   */
  private static final BigInteger KNUTH_MULTIPLIER = new BigInteger("1111111111111111111");
  private static final BigDecimal SCALE_FACTOR = new BigDecimal(TraceConstants.MAX_ID);
  private static final BigInteger MODULUS = new BigInteger("2").pow(64);

  private final double rate;
  private final BigInteger threshold;

  public ProbabilitySampler(final double rate) {
    this.rate = rate;
    threshold = new BigDecimal(rate).multiply(SCALE_FACTOR).toBigInteger();
  }

  @Override
  public boolean shouldSample(final Span p) {
    // A rate of 1 always samples and a rate of 0 never does, and both skip the arithmetic. For a
    // rate of 0.25, the threshold is a quarter of MAX_ID.
    return rate == 1 || (rate != 0 && p.getTraceId().multiply(KNUTH_MULTIPLIER)
        .mod(MODULUS).compareTo(threshold) < 0);
  }

  @Override
  public double getRate() {
    return rate;
  }

}
