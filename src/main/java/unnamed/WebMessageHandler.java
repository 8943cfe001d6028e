package unnamed;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Told a web message that a page posted.
 */
public interface WebMessageHandler {
    void onPostMessage(WebView view, WebMessageData message, Uri sourceOrigin, boolean isMainFrame, ReplyProxy replyProxy);
}
