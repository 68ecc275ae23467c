/*
 * Returns three latitude and longitude pairs, named for the courier, the merchant and the
 * receiving point, plus a text description. These sit on top of the fields it inherits from
 * AbstractActionResponse. Each coordinate is a boxed Double, so any of them may be null when not
 * set. Latitudes pair with longitudes by name only; no setter ties the two halves together, so a
 * caller must set both of a pair.
 */
package com.ralledor.protocol;

public class CsGetCourierPositionResponse extends AbstractActionResponse {
    private Double courierLatitude;
    private Double courierLongitude;
    private Double merchantLatitude;
    private Double merchantLongitude;
    private Double receiveLatitude;
    private Double receiveLongitude;
    /**
     * Free text sent alongside the coordinates; no format is imposed on it.
     */
    private String description;

    public Double getCourierLatitude() {
        return courierLatitude;
    }

    public void setCourierLatitude(Double courierLatitude) {
        this.courierLatitude = courierLatitude;
    }

    public Double getCourierLongitude() {
        return courierLongitude;
    }

    public void setCourierLongitude(Double courierLongitude) {
        this.courierLongitude = courierLongitude;
    }

    public Double getMerchantLatitude() {
        return merchantLatitude;
    }

    public void setMerchantLatitude(Double merchantLatitude) {
        this.merchantLatitude = merchantLatitude;
    }

    public Double getMerchantLongitude() {
        return merchantLongitude;
    }

    public void setMerchantLongitude(Double merchantLongitude) {
        this.merchantLongitude = merchantLongitude;
    }

    public Double getReceiveLatitude() {
        return receiveLatitude;
    }

    public void setReceiveLatitude(Double receiveLatitude) {
        this.receiveLatitude = receiveLatitude;
    }

    public Double getReceiveLongitude() {
        return receiveLongitude;
    }

    public void setReceiveLongitude(Double receiveLongitude) {
        this.receiveLongitude = receiveLongitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
