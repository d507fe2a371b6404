/*
 * A SpanWriter whose methods all have empty bodies, so written traces are dropped and start, flush
 * and close have no effect.
 */
package e.a.d.writer;

import java.util.List;

import app.tracing.core.Span;

public class LoggingWriter implements SpanWriter {

  public LoggingWriter(){
  }

  @Override
  public void close(){ }

  @Override
  public void write(final List<Span> trace){
  }

  @Override
  public void start() { }

  @Override
  public String toString() {
    return "LoggingWriter { }";
  }

  @Override
  public void flush() { }
}
