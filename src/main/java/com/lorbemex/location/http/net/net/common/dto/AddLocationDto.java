/*
 * Carries one location report (logituide, latituide, netName, address and locationTime) as a
 * BaseDto. Each setter returns this, so a caller can build and fill it in one chained expression.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class AddLocationDto extends BaseDto {

    private double logituide;
    private double latituide;
    private String netName;
    private String address;
    /**
     * Kept as a primitive long, so an unset value reads as 0 rather than null; LocationHistory
     * instead types its locationTime as java.sql.Timestamp.
     */
    private long locationTime;// 时间戳

    public double getLogituide() {
        return logituide;
    }

    public AddLocationDto setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public double getLatituide() {
        return latituide;
    }

    public AddLocationDto setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public String getNetName() {
        return netName;
    }

    public AddLocationDto setNetName(String netName) {
        this.netName = netName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public AddLocationDto setAddress(String address) {
        this.address = address;
        return this;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public AddLocationDto setLocationTime(long locationTime) {
        this.locationTime = locationTime;
        return this;
    }

}
