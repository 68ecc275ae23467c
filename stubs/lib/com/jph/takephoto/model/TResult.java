// Stand-in for TakePhoto (not served in a usable version): only the members this app calls.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    /** image is null for a failed take. */
    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
