/*
 * Continuation for a suspended collect call on CollectingFlow: it holds the resumed result and a
 * cached collector, and resumes by re-entering collect with itself.
 */
package unnamed;

public final class CollectContinuation extends SuspendContinuation {
      // label of the suspend state machine
      public int label;
      public Object result;
      public CollectTarget cachedCollector;
      public final CollectingFlow flow;

      public CollectContinuation(CollectingFlow flow, CoroutineContinuation completion) {
         super(completion);
         this.flow = flow;
      }

      @Override
      public final Object invokeSuspend(Object obj) {
         result = obj;
         // Sets the sign bit of label before collect runs again, so the resumed call is flagged
         // apart from a fresh one.
         label |= Integer.MIN_VALUE;
         return flow.collect(null, this);
      }
   }
