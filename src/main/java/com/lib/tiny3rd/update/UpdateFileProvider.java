/*
 * Adds nothing to FileProvider; it behaves exactly as the support library class does, under its
 * own name.
 */
package com.lib.tiny3rd.update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
