// Stand-in for the pickmedialib library (not served by any registry): written for this project from its callers.
package com.quexin.pickmedialib;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Lists media files on the device. */
public class MediaUtils {

    public interface MediaCallback {
        void onResult(ArrayList<MediaModel> list);
    }

    private static final String[] PICTURES = {".jpg", ".jpeg", ".png", ".webp", ".bmp"};
    private static final String[] VIDEOS = {".mp4", ".3gp", ".mkv", ".webm"};

    /** Lists the pictures (or videos) of one folder on a worker thread, newest first; calls back on the main thread. */
    public static void loadMedia(Activity activity, String folderPath, boolean video, MediaCallback callback) {
        new Thread(() -> {
            ArrayList<MediaModel> list = scan(new File[]{new File(folderPath)}, false, video);
            activity.runOnUiThread(() -> callback.onResult(list));
        }).start();
    }

    /** The media files under the roots (each folder and file once), newest first. */
    static ArrayList<MediaModel> scan(File[] roots, boolean recursive, boolean video) {
        List<File> files = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (File root : roots) {
            collect(root, recursive, video ? VIDEOS : PICTURES, files, seen);
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<MediaModel> list = new ArrayList<>();
        for (File f : files) {
            list.add(new MediaModel(f.getAbsolutePath()));
        }
        return list;
    }

    private static void collect(File dir, boolean recursive, String[] exts, List<File> out, Set<String> seen) {
        File[] children = dir == null || !seen.add(dir.getAbsolutePath()) ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                if (recursive && !name.startsWith(".")) {
                    collect(f, true, exts, out, seen);
                }
            } else {
                for (String ext : exts) {
                    if (name.endsWith(ext)) {
                        out.add(f);
                        break;
                    }
                }
            }
        }
    }
}
