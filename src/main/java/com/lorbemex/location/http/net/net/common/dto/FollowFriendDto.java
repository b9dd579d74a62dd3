/*
 * Holds the same location fields as AddLocationDto minus locationTime, but its setters return
 * void, so they cannot be chained. An instance can be built empty or with all four values at once,
 * and toString prints every field.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class FollowFriendDto extends BaseDto {
    private double logituide;
    private double latituide;
    private String netName;
    private String address;

    public double getLogituide() {
        return logituide;
    }

    public void setLogituide(double logituide) {
        this.logituide = logituide;
    }

    public double getLatituide() {
        return latituide;
    }

    public void setLatituide(double latituide) {
        this.latituide = latituide;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Argument order is logituide, latituide, netName, address; the compiler will not catch a call
     * that swaps the two doubles.
     */
    public FollowFriendDto(double logituide, double latituide, String netName, String address) {
        this.logituide = logituide;
        this.latituide = latituide;
        this.netName = netName;
        this.address = address;
    }

    /**
     * Leaves both doubles at 0.0 and both strings null until the setters run.
     */
    public FollowFriendDto() {

    }

    @Override
    public String toString() {
        return "FollowFriendDto{" +
                "logituide=" + logituide +
                ", latituide=" + latituide +
                ", netName='" + netName + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
