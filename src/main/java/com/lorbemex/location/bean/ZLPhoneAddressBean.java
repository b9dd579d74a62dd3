package com.lorbemex.location.bean;

/**
 * The geocoder's answer: {"status":"OK","result":{"location":{"lng":..,"lat":..}}}.
 */
public class ZLPhoneAddressBean {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LocationBean location;
        /**
         * Not in the geocoder's answer; set by the caller to the number that was looked up.
         */
        private String phoneNumber;

        public LocationBean getLocation() {
            return location;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public static class LocationBean {
            private double lng;
            private double lat;

            public double getLng() {
                return lng;
            }

            public double getLat() {
                return lat;
            }
        }
    }
}
