// Stand-in for Blankj AndroidUtilCode (not served in a usable version): only the members this app calls.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a plain file. True when the file is gone afterwards (also when it never existed);
     * false for a null or blank path, a directory, or a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }
        return file.isFile() && file.delete();
    }
}
