package e.a.d.writer;

import java.io.Closeable;
import java.util.List;

import app.tracing.core.Span;

/**
 * Writer lifecycle: start, write whole traces, flush, then close. close is redeclared without a
 * checked exception.
 */
public interface SpanWriter extends Closeable {

  void write(final List<Span> trace);

  /**
   * Provides a hook to start the writer.
   */
  void start();

  /**
   * Closes the writer.
   */
  @Override
  void close();

  /**
   * Flush all the current traces.
   */
  void flush();
}
