/*
 * A Sampler that also reports its configured sampling rate through getRate.
 */
package e.a.d.sampling;

public interface RateSampler extends Sampler {

  double getRate();
}
