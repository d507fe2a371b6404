/*
 * Fluent configuration interface in which each setter returns the builder, so calls can be
 * chained.
 */
package e.a.d.builder;

public interface SamplerBuilder {
  public SamplerBuilder setEnabled(final boolean enabled);
  public SamplerBuilder setServiceName(final String serviceName);
}
