// Stand-in for TakePhoto (not served in a usable version): only the members this app calls.
package com.jph.takephoto.model;

/**
 * One picked picture: the file it was saved to and the (possibly same) compressed file.
 */
public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
