package com.obletix.imagecombinersource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorFragmentTest {

    private static void touch(ListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The vertical middle of a row, in the list's coordinates. */
    private static int rowMiddle(ListView list, int row) {
        View child = list.getChildAt(row);
        return (child.getTop() + child.getBottom()) / 2;
    }

    @Test
    public void aDragReorderKeepsTheSavedPairsInStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CombineHelper.clearSavedImages(context);
        for (String name : new String[] {"imageAAAAAAA", "imageBBBBBBB", "imageCCCCCCC"}) {
            CombineActivityTest.storeImage(context, name, 40, 30, 0xff00ff00);
            CombineHelper.addImageToCombine(name, name);
        }
        CombineHelper.writeDataToCache(context);

        SherlockFragmentActivity activity = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditorFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(3, list.getChildCount());
        View grip = list.getChildAt(0).findViewById(R.id.ImageView01);
        int x = grip.getLeft() + grip.getWidth() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, rowMiddle(list, 0));
        touch(list, MotionEvent.ACTION_MOVE, x, rowMiddle(list, 1));
        touch(list, MotionEvent.ACTION_UP, x, rowMiddle(list, 2));
        shadowOf(Looper.getMainLooper()).idle();

        // The first image now comes last, in the list and in the saved pairs; a rotation on the
        // first row lands on the pair that row shows.
        list.getChildAt(0).findViewById(R.id.imageRotate).performClick();
        ArrayList<CombineDataPairs> saved = CombineHelper.getSavedImageNames();
        assertEquals("imageBBBBBBB", saved.get(0).fileName);
        assertEquals("imageCCCCCCC", saved.get(1).fileName);
        assertEquals("imageAAAAAAA", saved.get(2).fileName);
        assertEquals(Integer.valueOf(90), saved.get(0).rotation);

        activity.findViewById(R.id.buttonCombine).performClick();
        ArrayList<StringAndDoubleInt> toCombine = DataTransferHelper.getImagesToCombine();
        assertEquals("imageBBBBBBB", toCombine.get(0).string);
        assertEquals(Integer.valueOf(90), toCombine.get(0).integer1);
        assertEquals("imageAAAAAAA", toCombine.get(2).string);
        assertEquals(CombineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
