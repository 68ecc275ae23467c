package com.ralledor.protocol;

/**
 * Common part of every action response. Not declared abstract, because ApiRequest parses
 * the raw response into this class first to read the code and message.
 */
public class AbstractActionResponse {
    private Integer responseCode;
    private String responseMessage;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
