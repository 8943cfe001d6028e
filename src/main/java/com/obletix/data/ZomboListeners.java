package com.obletix.data;

public class ZomboListeners {

    public interface ZomboDownloadListener {
        /**
         * path is null when isError is true.
         */
        void downloadFinished(String path, boolean isPng, boolean isError);
    }
}
