/*
 * A Tracker that records nothing: each track method ignores its arguments and has no effect, and
 * now always reports time zero.
 */
package unnamed;

public final class EmptyTracker extends Tracker {
   @Override
   public final long now() {
      return 0L;
   }

   @Override
   public final void trackQuest(Quest tmpQuest) {
   }

   @Override
   public final void trackGroupState(long timeInMilliseconds, QuestGroup groupId, QuestState state) {
   }

   @Override
   public final void trackChallenge(long timeInMilliseconds, Challenge challenge) {
   }
}
