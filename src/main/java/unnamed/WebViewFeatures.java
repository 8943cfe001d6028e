package unnamed;

/**
 * WebView features that the served androidx.webkit knows. Its boundary has no message payloads
 * (web messages carry plain text there), so messagePayload is not supported.
 */
public class WebViewFeatures {

    public static final WebViewFeatures messagePayload = new WebViewFeatures("WEB_MESSAGE_ARRAY_BUFFER", false);

    public final String name;
    private final boolean supported;

    public WebViewFeatures(String name, boolean supported) {
        this.name = name;
        this.supported = supported;
    }

    public boolean isSupported() {
        return supported;
    }
}
