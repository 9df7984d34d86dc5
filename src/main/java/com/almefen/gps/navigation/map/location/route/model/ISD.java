package com.almefen.gps.navigation.map.location.route.model;

/** One row of the code lists: a country or city name, its code and, for STD rows, its country. */
public class ISD {
    private String name;
    private String code;
    private String country;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
