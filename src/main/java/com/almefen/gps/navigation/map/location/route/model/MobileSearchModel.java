/*
 * Record of a mobile number lookup: the number, its operator, operator code and company, its
 * circle and circle code, and a latitude and longitude. Every field is public and is also
 * reachable through a getter and a setter.
 */
package com.almefen.gps.navigation.map.location.route.model;

public class MobileSearchModel {
    public String circle;
    public String circle_code;
    /**
     * Read as 0.0 until a setter or direct assignment gives them a value.
     */
    public double lat;
    public double lon;
    /**
     * Held as a long, so leading zeros are dropped: a number written 09876543210 is stored as
     * 9876543210, and an unset one reads as 0.
     */
    public long mobile;
    public String operator;
    public String operator_code;
    public String operator_company;

    public String getCircle() {
        return this.circle;
    }

    public String getCircle_code() {
        return this.circle_code;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public long getMobile() {
        return this.mobile;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getOperator_code() {
        return this.operator_code;
    }

    public String getOperator_company() {
        return this.operator_company;
    }

    public void setCircle(String circle2) {
        this.circle = circle2;
    }

    public void setCircle_code(String circle_code2) {
        this.circle_code = circle_code2;
    }

    public void setLat(double lat2) {
        this.lat = lat2;
    }

    public void setLon(double lon2) {
        this.lon = lon2;
    }

    public void setMobile(long mobile2) {
        this.mobile = mobile2;
    }

    public void setOperator(String operator2) {
        this.operator = operator2;
    }

    public void setOperator_code(String operator_code2) {
        this.operator_code = operator_code2;
    }

    public void setOperator_company(String operator_company2) {
        this.operator_company = operator_company2;
    }
}
