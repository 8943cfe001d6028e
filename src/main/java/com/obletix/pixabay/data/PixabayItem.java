package com.obletix.pixabay.data;

/**
 * One Pixabay search hit: its id and the URL of its preview thumbnail, named as in the API's JSON.
 */
public class PixabayItem {
    private long id;
    private String previewURL;

    public PixabayItem(long id, String previewURL) {
        this.id = id;
        this.previewURL = previewURL;
    }

    public long getId() {
        return id;
    }

    public String getPreviewURL() {
        return previewURL;
    }
}
