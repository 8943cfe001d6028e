package unnamed;

import com.obletix.collage.ui.CollageView;

/**
 * Collage view work off the UI thread; code 0 turns the selected image by 90 degrees.
 */
public class CollageViewTask implements Runnable {
    public final CollageView view;
    public final int code;

    public CollageViewTask(CollageView view, int code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                if (view != null) {
                    view.rotateSelectedImage();
                }
                break;
        }
    }
}
