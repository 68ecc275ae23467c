/*
 * Single callback that is handed an UpdateResult through onInfoReceived.
 */
package com.lib.tiny3rd.update;

public interface UpdateInfoListener {
    void onInfoReceived(UpdateResult data);
}
