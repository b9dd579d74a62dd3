/*
 * Record of one stored location entry: an id, userName and friendRemark, logituide, latituide,
 * netName, address and a Timestamp. Every setter returns this, so a row can be mapped into an
 * instance in one chain.
 */
package com.lorbemex.location.http.net.net.common.vo;

import java.sql.Timestamp;

public class LocationHistory {

    private long id;
    private String userName;
    private String friendRemark;
    private double logituide;
    private double latituide;
    private String netName;
    private String address;
    /**
     * java.sql.Timestamp here, while AddLocationDto types locationTime as a long; this class does
     * no conversion between the two.
     */
    private Timestamp locationTime;


    public long getId() {
        return id;
    }

    public LocationHistory setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public LocationHistory setId(long id) {
        this.id = id;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LocationHistory setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public double getLogituide() {
        return logituide;
    }

    public LocationHistory setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public double getLatituide() {
        return latituide;
    }

    public LocationHistory setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public String getNetName() {
        return netName;
    }

    public LocationHistory setNetName(String netName) {
        this.netName = netName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public LocationHistory setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * Returns the stored Timestamp instance itself, so changes a caller makes to it, such as
     * setTime, also change this record.
     */
    public Timestamp getLocationTime() {
        return locationTime;
    }

    public LocationHistory setLocationTime(Timestamp locationTime) {
        this.locationTime = locationTime;
        return this;
    }

}
