package com.lib.tiny3rd.update;

/**
 * A check or download outcome: code 0 is success, any other code is an error with its message.
 */
public class UpdateResult {
    public final int code;
    public final String message;

    public UpdateResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
