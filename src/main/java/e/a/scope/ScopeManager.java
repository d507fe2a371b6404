/*
 * d returns the result of calling d on the first active candidate in the scopes deque, checked
 * while holding that deque's lock. If no candidate is active, it falls back to the calling
 * thread's CURRENT scope.
 */
package e.a.scope;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracing.core.config.TracerOptions;

public class ScopeManager implements g.a.a {

  static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();
  final Deque<ScopeCandidate> scopes = new LinkedList<>();

  private final TracerOptions options;

  public ScopeManager(final int sharedFinishTimeoutClusterSizeLimit, final TracerOptions options) {
    new CopyOnWriteArrayList<>();
    this.options = options;
  }

  @Override
  public g.a.b d() {
    synchronized (scopes) {
      for (final ScopeCandidate candidate : scopes) {
        if (candidate.isActive()) {
          return candidate.d();
        }
      }
    }
    final Scope currentScope = CURRENT.get();
    // Returns null when no candidate is active and the current thread has no scope set.
    return currentScope == null ? null : currentScope.getSpan();
  }
}
