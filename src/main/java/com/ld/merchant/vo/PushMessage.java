package com.ld.merchant.vo;

/**
 * A push payload as the server sends it in JSON. type says what happened to the order
 * (1 new order, 2 partner cancelled, 3 partner delivery failed, 4 auto-accepted, 5 auto-accept
 * failed; anything else is a plain message).
 */
public class PushMessage {
    private int type;
    private Long orderId;
    private Integer messageId;
    private String title;
    private String message;

    public int getType() {
        return type;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
