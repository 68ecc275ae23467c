/*
 * Gives each installation a random UUID that stays the same across runs. The first call writes one
 * to the INSTALLATION file in the app's files directory if that file is missing, then reads the
 * file and caches its text in a static field. Later calls return the cache, and synchronized keeps
 * concurrent first calls in one process from writing the file twice.
 */
package com.lib.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationId(installation);
                cachedId = readInstallationId(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked, so callers see RuntimeException and never
                // IOException.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readInstallationId(File f) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        // The whole file is read as the id; a freshly written one is 36 bytes.
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }

    private static void writeInstallationId(File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
        } catch (IOException e) {
            // No empty or partial id stays behind to be read on every later run.
            f.delete();
            throw e;
        } finally {
            out.close();
        }
    }
}
