/*
 * Downloads one remote file into a folder on its own thread and reports the result through a
 * listener. run reuses an existing file of the same name without fetching; otherwise it calls
 * FileHelper.saveRemoteFile and removes the partial file on failure. The listener is called on
 * this thread, may be null, and receives isPng unchanged.
 */
package com.obletix.storage;

import android.util.Log;

import com.obletix.data.ZomboListeners;
import com.obletix.help.FileHelper;

import java.io.File;

public class ZomboDownloadThread extends Thread {
	private final static String LOG_TAG = "ZomboDownloadThread";
	private File dstFolder;
	private String fileName;
	private String url;
	
	private ZomboListeners.ZomboDownloadListener zomboDownloadListener;
	private final boolean isPng;

	public ZomboDownloadThread(
			ZomboListeners.ZomboDownloadListener downloadListener,
			File dstFolder, String fileName, String url, boolean isPng) {
		Log.i(LOG_TAG, "new ZomboDownloadThread");
		this.zomboDownloadListener = downloadListener;
		this.dstFolder = dstFolder;
		this.fileName = fileName;
		this.url = url;
		this.isPng = isPng;
	}

	/**
	 * Deletes on this thread, before the listener is told about the failure, so a retry finds no
	 * partial file.
	 */
	private void deleteFailedDownload(final File downloadedFile) {
		try {
			if ((downloadedFile != null) && downloadedFile.exists()) {
				downloadedFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {		
		Log.i(LOG_TAG, "run()");

        File downloadedFile = new File(dstFolder, fileName);

		// An existing file is reported as a success with no network call and no check of its
		// contents.
		if (downloadedFile.exists()) {
			if (zomboDownloadListener != null) {
				zomboDownloadListener.downloadFinished(downloadedFile.getAbsolutePath(), isPng, false);
			}
		} else {
			boolean isSuccess = FileHelper.saveRemoteFile(url, dstFolder.getAbsolutePath(), fileName, null);
			if (!isSuccess) {
				deleteFailedDownload(downloadedFile);
			}
			if (zomboDownloadListener != null) {
				if (isSuccess) {
					zomboDownloadListener.downloadFinished(downloadedFile.getAbsolutePath(), isPng, false);
				} else {
					// On failure the path is null and the error flag is true.
					zomboDownloadListener.downloadFinished(null, isPng, true);
				}
			}

		}
	}



    /**
     * Replaces the listener; call it before start so that run sees the new one.
     */
    public void setDownloadListener(ZomboListeners.ZomboDownloadListener downloadListener) {
        this.zomboDownloadListener = downloadListener;
    }
}
