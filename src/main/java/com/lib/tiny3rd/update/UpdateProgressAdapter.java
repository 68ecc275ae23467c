/*
 * Implements every progress callback as a no-op, so subclasses override only the callbacks they
 * need.
 */
package com.lib.tiny3rd.update;

public class UpdateProgressAdapter implements UpdateProgressListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgress(int progress) {

    }
}
