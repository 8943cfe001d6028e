/*
 * Unit-level rules of the blend feature: snapping a rotation angle, the undo and redo history of
 * sticker states, and the size of the rendered blend. Native graphics mode is used so that bitmaps
 * are really drawn and decoded, letting pixel colours be checked.
 */
package com.obletix.blend.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.obletix.blend.ui.BlendView;
import com.obletix.graphics.RenderHelper;
import com.obletix.help.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendRulesTest {

    @Test
    public void rotationSnapsToFortyFiveDegreeStepsWithinFiveDegrees() {
        // Snapping goes to the nearest multiple of 45 degrees when within five degrees. For
        // example, 41.5 snaps to 45, -93 to -90 and 2 to 0. But 30 is 15 degrees off and 50.5 is
        // 5.5 degrees off, so neither snaps.
        assertEquals(Math.toRadians(45), BlendView.getSnapableAngle((float) Math.toRadians(41.5)).angleToSnap, 0.0001);
        assertEquals(Math.toRadians(-90), BlendView.getSnapableAngle((float) Math.toRadians(-93)).angleToSnap, 0.0001);
        assertTrue(BlendView.getSnapableAngle((float) Math.toRadians(2)).isSnapable);
        assertFalse(BlendView.getSnapableAngle((float) Math.toRadians(30)).isSnapable);
        assertFalse(BlendView.getSnapableAngle((float) Math.toRadians(50.5)).isSnapable);
    }

    /**
     * Wraps one sticker with the given id in a list, so each history state can be recognised by
     * that id.
     */
    private static ArrayList<StickerData> stickers(long id) {
        StickerData sticker = new StickerData();
        sticker.id = id;
        ArrayList<StickerData> list = new ArrayList<StickerData>();
        list.add(sticker);
        return list;
    }

    @Test
    public void historyUndoesAndRedoesWithinItsStatesAndANewStateDropsTheRedoTail() {
        BlendViewHistory history = new BlendViewHistory();
        assertFalse(history.checkUndo());
        assertFalse(history.checkRedo());
        assertNull(history.getPreviousState());
        history.addState(stickers(1), null);
        // A single state gives nothing to undo back to, so undo needs at least two.
        assertFalse(history.checkUndo());
        history.addState(stickers(2), null);
        history.addState(stickers(3), null);

        // With states 1, 2 and 3, undo walks back to 2 and then 1 and stops there. Redo then moves
        // forward to 2.
        assertEquals(2, history.getPreviousState().stickerArray.get(0).id);
        assertEquals(1, history.getPreviousState().stickerArray.get(0).id);
        assertFalse(history.checkUndo());
        assertNull(history.getPreviousState());
        assertEquals(2, history.getNextState().stickerArray.get(0).id);

        // Adding state 4 while positioned at 2 drops state 3. That leaves states 1, 2 and 4, with
        // no redo, and undo returns to 2.
        history.addState(stickers(4), null);
        assertFalse(history.checkRedo());
        assertNull(history.getNextState());
        assertEquals(3, history.getStateCount());
        assertEquals(2, history.getPreviousState().stickerArray.get(0).id);
    }

    @Test
    public void theBlendedImageIs1024OrWithQuality2048WithStickersScaledAlong() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getCacheDir();
        File back = new File(dir, "back.png");
        File sticker = new File(dir, "sticker.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(back));
        bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(sticker));
        StickerData data = new StickerData();
        data.stickerPath = sticker.getPath();
        data.stickerWidth = 20;
        data.stickerHeight = 20;
        data.setScale(1f);
        data.stickerPosition.set(100, 100);
        ArrayList<StickerData> list = new ArrayList<StickerData>();
        list.add(data);

        // With quality "0" the 300×200 background is rendered 1024 wide and 683 high (200 × 1024 /
        // 300 ≈ 682.7). The 20×20 sticker at (100, 100) keeps scale 1, so that pixel is red.
        SettingsHelper.setDefaultQuality(context, "0");
        Bitmap low = new BlendImageGenerator(back.getPath(), 0, list, context).getBlendedImage();
        assertEquals(1024, low.getWidth());
        assertEquals(683, low.getHeight());
        assertEquals(Color.RED, low.getPixel(100, 100));

        SettingsHelper.setDefaultQuality(context, "1");
        Bitmap high = new BlendImageGenerator(back.getPath(), 0, list, context).getBlendedImage();
        // Quality "1" gives 2048 only when the device's quality level is above 1, so the expected
        // size follows that level.
        int size = RenderHelper.getQualityLevel() > 1 ? 2048 : 1024;
        assertEquals(size, high.getWidth());
        int scale = size / 1024;
        // The sticker is centred on its position and spans ±10 at scale 1. At 2048 the scale is 2,
        // so it spans 180–220: 216 (100·2 + 8·2) is red and 224 is white.
        assertEquals(Color.RED, high.getPixel(100 * scale + 8 * scale, 100 * scale));
        assertEquals(Color.WHITE, high.getPixel(100 * scale + 12 * scale, 100 * scale));
    }
}
