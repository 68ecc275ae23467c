/*
 * Reports a success or failure status with a message string; both fields stay null until set.
 */
package com.ralledor.protocol;

public class CsMandatoryResponse {
    /**
     * Just two outcomes, with no partial state.
     */
    public enum Status {
        SUCCESSFUL,
        FAILED
    }

    private Status status;
    private String message;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
