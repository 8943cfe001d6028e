/*
 * Runs a paged image search on a worker thread and a download on tap, with every result handled
 * back on the UI thread. Entering a query clears the list and loads page 1. Each page is read by
 * Gson on a background thread and handed to pageLoaded, which appends the hits and records page
 * and totalHits. The adapter's bind callback asks for the next page. A tapped hit goes through
 * ZomboDownloadThread into cache/pixabay and then to imageFetched. The query, page, totalHits and
 * loading fields are read and written only on the UI thread.
 */
package com.obletix.pixabay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obletix.dialogs.DialogHelper;
import com.obletix.help.HttpHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.network.NetworkHelper;
import com.obletix.pixabay.data.PixabayItem;
import com.obletix.storage.ZomboDownloadThread;

import java.io.File;
import java.util.ArrayList;

/**
 * The Pixabay image search: the hits of a query in a grid, one page more each time the last hit
 * is bound. A tapped hit's larger image is fetched into the cache and previewed; OK hands its Uri
 * back as the result data, the way a gallery pick does.
 */
public class PixabaySearchActivity extends AppCompatActivity implements PixabaySearchAdapter.PixabayAdapterListener {
    private static final String LOG_TAG = "PixabaySearchActivity";
    /**
     * Sent as per_page, so each loaded page adds at most this many hits.
     */
    static final int PER_PAGE = 20;

    private final ArrayList<PixabayItem> items = new ArrayList<PixabayItem>();
    private PixabaySearchAdapter adapter;
    private String query;
    /**
     * Last page number added to items.
     */
    private int page;
    /**
     * The API's total for the current query; onBindViewHolder stops paging once items reach it.
     */
    private int totalHits;
    /**
     * True while a page request is out, so binding the last hit again does not start a second
     * request.
     */
    private boolean loading;

    /**
     * The part of the API's JSON answer that is read.
     */
    private static class SearchResult {
        /**
         * Gson fills these by field name; the hits' id, previewURL and largeImageURL are filled
         * the same way.
         */
        int totalHits;
        ArrayList<PixabayItem> hits;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_search);
        final EditText editSearch = findViewById(R.id.editSearch);
        // Returning true consumes every editor action, so any action key starts a search.
        editSearch.setOnEditorActionListener((view, actionId, event) -> {
            search(editSearch.getText().toString().trim());
            return true;
        });
        adapter = new PixabaySearchAdapter(this, this, items);
        RecyclerView recyclerPixabay = findViewById(R.id.recyclerPixabay);
        recyclerPixabay.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerPixabay.setAdapter(adapter);
    }

    private void search(String newQuery) {
        // An empty query after trimming keeps the current results.
        if (newQuery.isEmpty()) {
            return;
        }
        query = newQuery;
        // Clearing first makes items.isEmpty() in pageLoaded mean that this is the first page.
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    private boolean checkInternet() {
        if (!NetworkHelper.isConnected(this)) {
            DialogHelper.alertNoInternet(this);
            return false;
        }
        return true;
    }

    private void loadPage(final int nextPage) {
        // Offline: a dialog is shown and nothing is requested.
        if (!checkInternet()) {
            return;
        }
        loading = true;
        // The query is captured now, so pageLoaded can tell whether the user has searched again
        // meanwhile.
        final String searched = query;
        // Key and query are URL-encoded; for page 2 the tail reads
        // &page=2&per_page=20&image_type=photo.
        final String url = SettingsHelper.getPixabayApiUrl(this) + "?key=" + Uri.encode(getString(R.string.pixabayKey))
                + "&q=" + Uri.encode(searched) + "&page=" + nextPage + "&per_page=" + PER_PAGE + "&image_type=photo";
        new Thread(() -> {
            SearchResult result = null;
            // Any failure, network or parse, leaves result null and is only logged.
            try {
                result = new Gson().fromJson(HttpHelper.getString(url), SearchResult.class);
            } catch (Exception e) {
                Log.i(LOG_TAG, "search " + e);
            }
            final SearchResult loaded = result;
            // Items and the adapter are touched only on the UI thread.
            runOnUiThread(() -> pageLoaded(searched, nextPage, loaded));
        }).start();
    }

    /**
     * An answer to an earlier query is dropped; a failed request shows the error text.
     */
    private void pageLoaded(String searched, int loadedPage, SearchResult result) {
        // The thread may finish after the screen is gone or after a new query; either answer
        // returns here, before loading is cleared.
        if (isDestroyed() || !searched.equals(query)) {
            return;
        }
        loading = false;
        // loading is already false, so a later bind of the last hit can request the page again.
        if (result == null || result.hits == null) {
            Toast.makeText(this, R.string.somethingWrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only when the first page comes back empty.
        if (items.isEmpty() && result.hits.isEmpty()) {
            Toast.makeText(this, R.string.pixabayNoResults, Toast.LENGTH_SHORT).show();
        }
        page = loadedPage;
        totalHits = result.totalHits;
        // Example: 20 hits shown and 20 new ones notify an insert of 20 at position 20.
        int start = items.size();
        items.addAll(result.hits);
        adapter.notifyItemRangeInserted(start, result.hits.size());
    }

    @Override
    public void onBindViewHolder(int position) {
        // Example: 20 items and totalHits 53: binding position 19 loads page 2, and after page 3
        // brings 13 more, 53 is no longer below 53.
        if (!loading && position == items.size() - 1 && items.size() < totalHits) {
            loadPage(page + 1);
        }
    }

    @Override
    public void itemClicked(PixabayItem item) {
        if (!checkInternet()) {
            return;
        }
        String url = item.getLargeImageURL();
        // The extension is read from the lowercased URL; the file is named pixabay_<id>.png or
        // .jpg, so one hit always maps to one cache name.
        boolean isPng = url.toLowerCase().endsWith(".png");
        // The callback is posted to the UI thread; only the path is used, and imageFetched treats
        // null as a failure.
        new ZomboDownloadThread((path, png, isError) -> runOnUiThread(() -> imageFetched(path)),
                new File(getCacheDir(), "pixabay"), "pixabay_" + item.getId() + (isPng ? ".png" : ".jpg"), url, isPng).start();
    }

    private void imageFetched(String path) {
        if (isDestroyed()) {
            return;
        }
        if (path == null) {
            Toast.makeText(this, R.string.somethingWrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // A file Uri for the cached copy becomes the result data.
        final Uri imageUri = Uri.fromFile(new File(path));
        // Only confirming in the preview sets RESULT_OK and closes the screen.
        PixabayPreviewDialog.makePreviewDialog(this, imageUri, () -> {
            setResult(RESULT_OK, new Intent().setData(imageUri));
            finish();
        });
    }
}
