package unnamed;

/**
 * Replies to the page that posted a web message.
 */
public interface ReplyProxy {
}
