package unnamed;

import com.obletix.graphics.AutoBackgroundRemover;
import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Runs the AI remove on the eraser's current image. Confidence 2-100 becomes the remover's
 * threshold 0-255: the lower the confidence, the more background is cleared.
 */
public class AiRemoveTask implements Runnable {
    public final StickerEraserActivity04 activity;
    public final AiRemoveRequest request;
    public final int confidence;
    public final int code;
    public final boolean flag;

    public AiRemoveTask(StickerEraserActivity04 activity, AiRemoveRequest request, int confidence, int code, boolean flag) {
        this.activity = activity;
        this.request = request;
        this.confidence = confidence;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public void run() {
        new AutoBackgroundRemover(request.callback)
                .processImage(activity.eraserPanel.getCurrentBitmap(), 255 * confidence / 100);
    }
}
