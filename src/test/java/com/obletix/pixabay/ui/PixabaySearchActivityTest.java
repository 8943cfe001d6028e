/*
 * Tests the image search screen against a local HTTP server started by PixabaySearchServer over
 * PNG files written to the app's files folder. serve writes the files, starts the server and
 * points the search API URL preference at it, and stopServer shuts the server after each test. One
 * test goes from the blend screen's bottom sheet through a search and a pick back into the blend
 * view. Another covers an unmatched query, a blank query and the loading of a second page, and the
 * last checks that a download whose connection drops leaves no file.
 */
package com.obletix.pixabay.ui;

import static com.obletix.combiner.CombineTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obletix.blend.ui.BlendImageActivity;
import com.obletix.blend.ui.BlendView;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.pixabay.standin.PixabaySearchServer;
import com.obletix.storage.ZomboDownloadThread;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixabaySearchActivityTest {
    /**
     * The Robolectric application, used for its files and cache folders, its strings and its
     * default shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by serve or by the dropped-download test; stopServer calls stop on it after every
     * test, so each test must set it before anything can fail.
     */
    private HttpServer server;

    /**
     * Starts the stand-in over the images named, each a plain square of its colour.
     */
    private void serve(String[] names, int color) throws Exception {
        // The folder may already exist from an earlier write in the same run; mkdirs then returns
        // false, which is ignored.
        File folder = new File(app.getFilesDir(), "standin");
        folder.mkdirs();
        // One bitmap is written under every name, so all served images share the same size and
        // colour; the blend test reads its red back at pixel (10, 10).
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the API URL below.
        server = PixabaySearchServer.start(folder, 0);
        // commit writes the preference synchronously, so the search activity built afterwards
        // already reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SettingsHelper.pixabayApiUrl,
                "http://localhost:" + server.getAddress().getPort() + "/api/").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void search(Activity activity, String query) {
        EditText editSearch = activity.findViewById(R.id.editSearch);
        // Setting the text and then firing IME_ACTION_SEARCH runs the search as the keyboard's
        // search key would, with no button involved.
        editSearch.setText(query);
        editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView grid(Activity activity, int scrollTo) {
        // scrollToPosition alone lays nothing out under Robolectric; measuring and laying out the
        // grid at 300 x 400 binds the row at scrollTo, so findViewHolderForAdapterPosition can
        // return it.
        RecyclerView grid = activity.findViewById(R.id.recyclerPixabay);
        grid.scrollToPosition(scrollTo);
        grid.measure(300, 400);
        grid.layout(0, 0, 300, 400);
        return grid;
    }

    @Test
    public void aFoundImageBecomesTheBlendBackground() throws Exception {
        serve(new String[]{"red cat.png", "green field.png"}, Color.RED);
        BlendImageActivity blend = Robolectric.buildActivity(BlendImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom sheet exists only after the looper has run; its Pixabay button starts the
        // search screen for a result.
        DialogFragment sheet = (DialogFragment) blend.getSupportFragmentManager().findFragmentByTag("BottomSheetBlend");
        sheet.getView().findViewById(R.id.buttonSheetPixabay).performClick();
        // This request's intent is used twice: to build the search activity and, later, to hand
        // the result back to the blend screen.
        ShadowActivity.IntentForResult request = shadowOf(blend).getNextStartedActivityForResult();

        PixabaySearchActivity activity = Robolectric.buildActivity(PixabaySearchActivity.class, request.intent).setup().get();
        search(activity, "cat");
        // Of the two served names only "red cat.png" contains "cat", hence exactly one item.
        waitFor(() -> grid(activity, 0).getAdapter().getItemCount() == 1);
        grid(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imagePixabay).performClick();
        // Tapping the image opens a dialog whose OK row appears once the image is ready, so the
        // test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.linearOk).performClick();
        assertTrue(activity.isFinishing());

        // Delivers the search screen's result code and intent to the blend screen, as the system
        // would after the search screen finishes.
        shadowOf(blend).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        BlendView blendView = blend.findViewById(R.id.blendView);
        // Every served pixel is red, so any inside pixel such as (10, 10) shows whether the picked
        // image became the blend background.
        assertEquals(Color.RED, blendView.getBackBitmap().getPixel(10, 10));
    }

    @Test
    public void anEmptyQuerySendsNothingNoHitsSaySoAndTheLastHitAsksForTheNextPage() throws Exception {
        // The 25 names must exceed PER_PAGE, so that the first answer fills a page and the second
        // page adds the remainder.
        String[] cats = new String[25];
        for (int i = 0; i < cats.length; i++) {
            cats[i] = "cat" + i + ".png";
        }
        serve(cats, Color.BLUE);
        PixabaySearchActivity activity = Robolectric.buildActivity(PixabaySearchActivity.class).setup().get();
        // "zebra" matches none of the cat names, so the screen answers with its no-results toast.
        search(activity, "zebra");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.pixabayNoResults), ShadowToast.getTextOfLatestToast());

        search(activity, "cat");
        waitFor(() -> grid(activity, 0).getAdapter().getItemCount() == PixabaySearchActivity.PER_PAGE);
        // A query of blanks only must leave the list as it was; the check runs at once because
        // nothing is sent.
        search(activity, "  ");
        assertEquals(PixabaySearchActivity.PER_PAGE, grid(activity, 0).getAdapter().getItemCount());
        // Binding the last row of the first page is what makes the screen fetch the next page,
        // which brings the count to all 25.
        waitFor(() -> grid(activity, PixabaySearchActivity.PER_PAGE - 1).getAdapter().getItemCount() == 25);
    }

    @Test
    public void aDownloadCutShortLeavesNoFileBehind() throws Exception {
        // The connection drops after the first 10 bytes of the answer.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A length of 0 selects chunked transfer, so the client cannot know the body is short;
        // throwing after ten bytes ends the exchange partway through the body.
        server.createContext("/big.png", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("dropped");
        });
        server.start();
        File folder = new File(app.getCacheDir(), "pixabay");
        // Calling run directly performs the download on the test thread, so the check below runs
        // only after it has ended.
        new ZomboDownloadThread(null, folder, "big.png",
                "http://localhost:" + server.getAddress().getPort() + "/big.png", true).run();
        assertFalse(new File(folder, "big.png").exists());
    }
}
