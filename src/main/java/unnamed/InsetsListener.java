package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a settings list clear of the system bars: code 6 is the settings list, code 7 the
 * file-name settings list. The action bar already lies above the list, so the top is left alone.
 */
public class InsetsListener implements OnApplyWindowInsetsListener {
    public final int code;

    public InsetsListener(int code) {
        this.code = code;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (code) {
            case 6:
            case 7:
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, view.getPaddingTop(), bars.right, bars.bottom);
                break;
        }
        return insets;
    }
}
