package com.obletix.help;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Candidate folders on external storage, tried in turn when saving elsewhere failed.
 */
public class ExternalPathHelper {

    public static String[] paths = new String[0];

    /**
     * Fills paths with the writable external storage roots that exist: the primary one, those
     * named by the EXTERNAL_STORAGE and SECONDARY_STORAGE variables, and the usual mount points.
     */
    public static void determineStorageOptions() {
        LinkedHashSet<String> candidates = new LinkedHashSet<>();
        candidates.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        addFromVariable(candidates, "EXTERNAL_STORAGE");
        addFromVariable(candidates, "SECONDARY_STORAGE");
        candidates.add("/mnt/sdcard");
        candidates.add("/mnt/extSdCard");
        candidates.add("/storage/sdcard1");
        candidates.add("/storage/extSdCard");

        List<String> found = new ArrayList<>();
        for (String path : candidates) {
            File dir = new File(path);
            if (dir.isDirectory() && dir.canWrite()) {
                found.add(dir.getAbsolutePath());
            }
        }
        paths = found.toArray(new String[0]);
    }

    private static void addFromVariable(LinkedHashSet<String> candidates, String name) {
        String value = System.getenv(name);
        if (value != null) {
            for (String path : value.split(File.pathSeparator)) {
                if (!path.isEmpty()) {
                    candidates.add(path);
                }
            }
        }
    }
}
