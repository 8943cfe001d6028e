/*
 * Drives the blend editor screen end to end: picking a background and stickers, dragging, scaling,
 * rotating, editing tools, undo and redo, the eraser round trip, and saving, sharing and closing.
 * Images are picked by tapping an option on whichever bottom sheet is showing, then feeding a
 * result intent with a PNG written to the cache dir. Touches are given in background-image
 * coordinates and mapped onto the view, so the asserted positions read in those units. Native
 * graphics mode is used so bitmaps are really encoded and decoded.
 */
package com.obletix.blend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.obletix.blend.data.StickerData;
import com.obletix.imagecombinerfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetFileProviderRootsOfEarlierTests() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's data dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is made accessible before clearing.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a solid-colour PNG of the given size to the cache dir and returns a file Uri to it,
     * for use as picked image data.
     */
    private Uri png(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BlendImageActivity start(Intent intent) {
        return Robolectric.buildActivity(BlendImageActivity.class, intent).setup().get();
    }

    /**
     * Taps an option of the image sheet that is showing; returns the request it started.
     */
    private static ShadowActivity.IntentForResult chooseOnSheet(BlendImageActivity activity, int buttonId) {
        idle();
        // The sticker sheet is looked up first. When absent, the background sheet must be showing,
        // since the caller is expected to have opened one.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetBlend");
        if (sheet == null) {
            sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetBackground");
        }
        sheet.getView().findViewById(buttonId).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void pick(BlendImageActivity activity, int buttonId, Uri image) {
        ShadowActivity.IntentForResult request = chooseOnSheet(activity, buttonId);
        // The result is matched to the request the sheet started, as the activity would see a real
        // gallery reply.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
    }

    /**
     * Sets a 200×200 white background, then adds a 100×100 red sticker, which is placed at the
     * background centre, 512.
     */
    private BlendImageActivity withBackgroundAndSticker() throws Exception {
        BlendImageActivity activity = start(new Intent(app, BlendImageActivity.class));
        pick(activity, R.id.buttonSheetGallery, png("back.png", 200, 200, Color.WHITE));
        activity.findViewById(R.id.buttonAddSticker).performClick();
        pick(activity, R.id.buttonSheetGallery, png("sticker.png", 100, 100, Color.RED));
        return activity;
    }

    /**
     * Maps background coordinates onto the view. The background square is fitted to the view's
     * shorter side and centred, so a point is the margin plus its coordinate times the fit scale.
     */
    private static void touch(BlendView view, int action, float backX, float backY) {
        float scale = Math.min(view.getWidth(), view.getHeight()) / (float) BlendView.BACK_SIZE;
        float x = (view.getWidth() - BlendView.BACK_SIZE * scale) / 2f + backX * scale;
        float y = (view.getHeight() - BlendView.BACK_SIZE * scale) / 2f + backY * scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down, one move and up at background coordinates. When both points match, this acts as a tap.
     */
    private static void drag(BlendView view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void backgroundComesFromCameraGalleryOrColour() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers a resolver for the capture intent so the camera option finds an app to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        BlendImageActivity activity = start(new Intent(app, BlendImageActivity.class));
        ShadowActivity.IntentForResult request = chooseOnSheet(activity, R.id.buttonSheetCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        // The photo is written to the activity's own camera file, and the result carries no data.
        // The portrait 100×300 image is then expected to be scaled so its height equals BACK_SIZE.
        try (FileOutputStream out = new FileOutputStream(activity.cameraFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(BlendView.BACK_SIZE, activity.blendView.getBackBitmap().getHeight());

        activity.findViewById(R.id.buttonBackground).performClick();
        pick(activity, R.id.buttonSheetGallery, png("back.png", 300, 200, Color.BLUE));
        assertEquals(BlendView.BACK_SIZE, activity.blendView.getBackBitmap().getWidth());
        // A 300×200 gallery image keeps its shape: its width becomes BACK_SIZE and its height 683,
        // two thirds of the width.
        assertEquals(683, activity.blendView.getBackBitmap().getHeight());

        activity.findViewById(R.id.buttonBackground).performClick();
        chooseOnSheet(activity, R.id.buttonSheetColor);
        // Confirming the colour dialog without changing the colour gives a background with
        // BACK_SIZE as its long side and white pixels.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearOk).performClick();
        Bitmap back = activity.blendView.getBackBitmap();
        assertEquals(BlendView.BACK_SIZE, Math.max(back.getWidth(), back.getHeight()));
        assertEquals(Color.WHITE, back.getPixel(10, 10));
    }

    @Test
    public void theEraserStickerWaitsForTheBackgroundAndTheGalleryAddsMore() throws Exception {
        Intent intent = new Intent(app, BlendImageActivity.class)
                .putExtra("EXTRA_URI", png("erased.png", 100, 50, Color.RED))
                .putExtra("ORIGINAL_URI", png("original.png", 100, 50, Color.GREEN));
        BlendImageActivity activity = start(intent);
        // The sticker passed in the intent is held back until a background exists. It is then
        // added with the erased image as its path and the original as the image to edit, centred
        // at x 512.
        assertTrue(activity.blendView.getStickers().isEmpty());

        pick(activity, R.id.buttonSheetGallery, png("back.png", 200, 200, Color.WHITE));
        StickerData sticker = activity.blendView.getSelectedSticker();
        assertTrue(sticker.stickerPath.endsWith("erased.png"));
        assertTrue(sticker.getPathToEdit().endsWith("original.png"));
        assertEquals(512f, sticker.stickerPosition.getX(), 0.01f);

        activity.findViewById(R.id.buttonAddSticker).performClick();
        pick(activity, R.id.buttonSheetGallery, png("sticker.png", 100, 100, Color.RED));
        assertEquals(2, activity.blendView.getStickers().size());
    }

    @Test
    public void aStickerMovesScalesAndRotatesWithSnappingAndUndoRedoFollow() throws Exception {
        BlendImageActivity activity = withBackgroundAndSticker();
        BlendView view = activity.blendView;
        // Dragging from the sticker centre by 100 moves it from 512 to 612.
        drag(view, 512, 512, 612, 512);
        assertEquals(612f, view.getSelectedSticker().stickerPosition.getX(), 0.5f);

        // The handle at the corner (662, 562): twice as far from the centre, turned by 88 degrees.
        double angle = Math.toRadians(45 + 88);
        double dist = 2 * Math.hypot(50, 50);
        // The target point is at twice the handle's distance from the centre and 88 degrees
        // further round. So the scale becomes 2, the raw angle is 88, and the shown angle snaps to
        // 90.
        drag(view, 662, 562, (float) (612 + dist * Math.cos(angle)), (float) (512 + dist * Math.sin(angle)));
        StickerData sticker = view.getSelectedSticker();
        assertEquals(2f, sticker.stickerScaleX, 0.02f);
        assertEquals(Math.toRadians(88), sticker.rotationRaw, 0.01);
        assertEquals(Math.toRadians(90), sticker.rotation, 0.0001);

        // The first undo restores the scale from before the resize, and the second restores the
        // position before the move. Redo then reapplies the move.
        activity.findViewById(R.id.buttonUndo).performClick();
        assertEquals(1f, view.getSelectedSticker().stickerScaleX, 0.0001f);
        activity.findViewById(R.id.buttonUndo).performClick();
        assertEquals(512f, view.getSelectedSticker().stickerPosition.getX(), 0.5f);
        assertTrue(activity.findViewById(R.id.buttonRedo).isEnabled());
        activity.findViewById(R.id.buttonRedo).performClick();
        assertEquals(612f, view.getSelectedSticker().stickerPosition.getX(), 0.5f);
    }

    @Test
    public void theToolsFlipFadeBlendRaiseAndDeleteTheSelectedSticker() throws Exception {
        BlendImageActivity activity = withBackgroundAndSticker();
        StickerData first = activity.blendView.getSelectedSticker();
        activity.findViewById(R.id.buttonAddSticker).performClick();
        // A tall 50×300 sticker is added after the first, so it draws above it and becomes
        // selected.
        pick(activity, R.id.buttonSheetGallery, png("tall.png", 50, 300, Color.BLUE));
        assertTrue(activity.blendView.getSelectedSticker().drawOrder > first.drawOrder);

        // Tapping where only the first sticker lies selects it.
        drag(activity.blendView, 470, 512, 470, 512);
        assertEquals(first.id, activity.blendView.getSelectedSticker().id);
        activity.findViewById(R.id.buttonFlip).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBarTransparency)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.seekBarBlend)).setProgress(30);
        // After flipping and setting transparency 40 and blend 30, bring-to-front makes the
        // selected sticker draw above every other sticker.
        activity.findViewById(R.id.buttonFront).performClick();
        StickerData selected = activity.blendView.getSelectedSticker();
        assertTrue(selected.isFLipped);
        assertEquals(40, selected.transparency);
        assertEquals(30, selected.blend);
        for (StickerData other : activity.blendView.getStickers()) {
            assertTrue(other == selected || other.drawOrder < selected.drawOrder);
        }

        // Deleting removes the selected first sticker. The tall one remains, and the flip tool is
        // disabled because nothing is selected.
        activity.findViewById(R.id.buttonDelete).performClick();
        assertEquals(1, activity.blendView.getStickers().size());
        assertFalse(activity.blendView.getStickers().get(0).id == first.id);
        assertFalse(activity.findViewById(R.id.buttonFlip).isEnabled());
    }

    @Test
    public void aStickerIsEditedInTheEraserAndComesBackInPlace() throws Exception {
        Intent intent = new Intent(app, BlendImageActivity.class)
                .putExtra("EXTRA_URI", png("erased.png", 100, 50, Color.RED))
                .putExtra("ORIGINAL_URI", png("original.png", 100, 50, Color.GREEN));
        ActivityController<BlendImageActivity> controller = Robolectric.buildActivity(BlendImageActivity.class, intent).setup();
        BlendImageActivity activity = controller.get();
        pick(activity, R.id.buttonSheetGallery, png("back.png", 200, 200, Color.WHITE));
        StickerData before = activity.blendView.getSelectedSticker();
        // The displayed width is recorded so the replacement can be checked to keep it.
        float shownWidth = before.stickerWidth * before.stickerScaleX;

        activity.findViewById(R.id.buttonEditSticker).performClick();
        Intent eraser = shadowOf(activity).getNextStartedActivity();
        // Editing opens the eraser activity with the original image path rather than the erased
        // one.
        assertEquals("com.obletix.sticker.ui.StickerEraserActivity04", eraser.getComponent().getClassName());
        assertTrue(eraser.getStringExtra("IMAGE_PATH").endsWith("original.png"));

        // The eraser's reply arrives as a new intent carrying a 200-wide image. It replaces the
        // same sticker in place, halving the scale so the shown width is unchanged.
        controller.newIntent(new Intent(app, BlendImageActivity.class)
                .putExtra("EXTRA_URI", png("erased2.png", 200, 100, Color.RED)));
        assertEquals(1, activity.blendView.getStickers().size());
        StickerData after = activity.blendView.getSelectedSticker();
        assertEquals(before.id, after.id);
        assertTrue(after.stickerPath.endsWith("erased2.png"));
        assertEquals(shownWidth, after.stickerWidth * after.stickerScaleX, 0.01f);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), idling the looper between checks,
     * because saving and sharing finish asynchronously.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void theBlendIsSavedAndShared() throws Exception {
        BlendImageActivity activity = withBackgroundAndSticker();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image Combiner");
        activity.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> app.getString(R.string.imageSaved).equals(ShadowToast.getTextOfLatestToast()));
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(folder.listFiles()[0]));
        assertNotNull(saved);
        // The sticker lies over the centre of the white background, so the centre pixel of the
        // saved file must be red, allowing for encoding error.
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 16);

        // The started-activity queue is drained, so the next intent taken is the one started by
        // the share button.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the gallery requests made while setting up
        }
        activity.findViewById(R.id.buttonShare).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that must carry an image stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void closingAsksFirstOnlyWhenAskOnBlendCloseIsOn() throws Exception {
        BlendImageActivity activity = withBackgroundAndSticker();
        // By default, back opens a confirm dialog instead of closing, and its positive button
        // closes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // Turning the preference off makes back close the screen at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("askOnBlendClose", false).commit();
        BlendImageActivity other = withBackgroundAndSticker();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
