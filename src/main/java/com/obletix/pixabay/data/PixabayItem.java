package com.obletix.pixabay.data;

/**
 * One Pixabay search hit: its id, the URL of its preview thumbnail and the URL of a larger image,
 * named as in the API's JSON.
 */
public class PixabayItem {
    private long id;
    private String previewURL;
    private String largeImageURL;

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

    public String getLargeImageURL() {
        return largeImageURL;
    }
}
