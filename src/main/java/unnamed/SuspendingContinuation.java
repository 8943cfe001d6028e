/*
 * Continuation that keeps its owner's call state and sends each resumption back into owner.d.
 */
package unnamed;

public final class SuspendingContinuation extends p70 {
    public int label;
    public final om2 owner;
    public om2 pending;
    public Object result;

    public SuspendingContinuation(om2 owner, p70 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit and leaves the lower bits unchanged: a label of 1 becomes 0x80000001
        // before owner.d receives this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(this);
    }
}
