/*
 * A plain holder of four location strings: province, city, area and type. Each has a getter and a
 * setter that returns this.
 */
package com.lorbemex.location.bean;

public class ZLNumberAddressBean {
    private String area;
    private String type;
    private String city;
    private String province;

    public String getProvince() {
        return province;
    }

    /**
     * Returns this, so calls chain: new ZLNumberAddressBean().setProvince(p).setCity(c).
     */
    public ZLNumberAddressBean setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getType() {
        return type;
    }

    public ZLNumberAddressBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getArea() {
        return area;
    }

    public ZLNumberAddressBean setArea(String area) {
        this.area = area;
        return this;
    }

    public String getCity() {
        return city;
    }

    public ZLNumberAddressBean setCity(String city) {
        this.city = city;
        return this;
    }
}
