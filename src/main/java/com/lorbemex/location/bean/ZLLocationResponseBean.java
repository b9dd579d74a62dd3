/*
 * Response bean for a location query: it fills ResponseBaseBean's type parameter with
 * LocationInfo, so the payload is a record of phone, network type, address, coordinates and an
 * update time. LocationInfo's setters return the same instance, so fields can be assigned in one
 * chained expression.
 */
package com.lorbemex.location.bean;

import com.lorbemex.location.http.net.ResponseBaseBean;

import java.io.Serializable;

public class ZLLocationResponseBean extends ResponseBaseBean<ZLLocationResponseBean.LocationInfo> implements Serializable{

    /**
     * Serializable, with only String and long fields, so an instance can be serialized whole.
     */
    public static class LocationInfo implements Serializable{
        private String phone;//手机号
        private String net;//网络类型
        private String address;//地址
        /**
         * Latitude and longitude are kept as text, so callers must parse them before doing
         * arithmetic.
         */
        private String latitude;//纬度
        private String longitude;//经度
        /**
         * A long timestamp; its unit is not defined in this class.
         */
        private long updateTime;

        public long getUpdateTime() {
            return updateTime;
        }

        public LocationInfo setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public LocationInfo setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getNet() {
            return net;
        }

        public LocationInfo setNet(String net) {
            this.net = net;
            return this;
        }

        public String getAddress() {
            return address;
        }

        public LocationInfo setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getLatitude() {
            return latitude;
        }

        public LocationInfo setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public String getLongitude() {
            return longitude;
        }

        public LocationInfo setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }
    }
}
