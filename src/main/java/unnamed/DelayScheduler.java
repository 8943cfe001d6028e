/*
 * Contract for resuming a continuation after a delay, or for running a block on timeout.
 */
package unnamed;

public interface DelayScheduler {
   void scheduleResumeAfterDelay(long timeMillis, fu continuation);

   nj0 invokeOnTimeout(long timeMillis, Runnable block, d80 context);
}
