/*
 * Lets callers supply how a Runnable gets executed, one task per call.
 */
package app.reports.spending;

public interface TaskRunner {
    void execute(Runnable runnable);
}
