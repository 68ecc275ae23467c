/*
 * Plain mutable holder posted through the event bus. type says what happened and code carries an
 * outcome; the payment screen posts type 12 with code 1 or 0. message and data are optional extras
 * that stay null unless set.
 */
package com.lib.tiny3rd.event;

public class EventMessage {
    private int type;
    private int code;
    private String message;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
