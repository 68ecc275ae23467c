// Stand-in for TakePhoto (not served in a usable version): only the members this app calls.
package com.jph.takephoto.model;

/**
 * Stored only: the stand-in does not rotate pictures.
 */
public class TakePhotoOptions {

    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
