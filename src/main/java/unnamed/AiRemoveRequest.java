package unnamed;

/**
 * Carries the AI remove's callback to AiRemoveTask.
 */
public class AiRemoveRequest {
    public final int code;
    public final boolean flag;
    public AiRemoveCallback callback;

    public AiRemoveRequest(int code, boolean flag) {
        this.code = code;
        this.flag = flag;
    }
}
