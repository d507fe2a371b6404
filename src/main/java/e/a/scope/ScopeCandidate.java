/*
 * Deprecated extension of g.a.a that adds isActive, which ScopeManager.d checks before it uses a
 * candidate.
 */
package e.a.scope;

@Deprecated
public interface ScopeCandidate extends g.a.a {

  public boolean isActive();
}
