/*
 * Carries the id of one activity to delete; it stays null unless the setter runs.
 */
package com.ralledor.protocol;

public class CsDeleteActivityRequest {
    private Integer activityId;

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }
}
