/*
 * Works out which failure to report for an awaited job, checking its state in order: a
 * CompletedState's non-null cause first, then a CompletionFailure's cause, and otherwise the
 * parent's m() result.
 */
package unnamed;

public final class AwaitContinuation extends fu {
   public final cg1 job;

   public AwaitContinuation(n70 delegate, cg1 job) {
      super(1, delegate);
      this.job = job;
   }

   @Override
   public final String y() {
      return "AwaitContinuation";
   }

   @Override
   public final Throwable p(cg1 parent) {
      Object state = cg1.a.get(this.job);
      if (state instanceof CompletedState) {
         Throwable rootCause = ((CompletedState) state).getCause();
         if (rootCause != null) {
            return rootCause;
         }
      }

      if (state instanceof CompletionFailure) {
         return ((CompletionFailure) state).cause;
      }
      return parent.m();
   }
}
