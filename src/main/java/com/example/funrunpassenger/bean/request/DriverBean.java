/*
 * Serializable record of one candidate driver, with id, distance, latitude and longitude all set
 * by the constructor; OrderRequest.Params turns a list of these into the driver_infos JSON text.
 */
package com.example.funrunpassenger.bean.request;

import java.io.Serializable;

/**
 * 拼接后台接口提出的驾驶员信息参数
 */

public class DriverBean implements Serializable {
    /**
     * Kept as a string, so Gson writes it quoted, as in "driver_id":"7".
     */
    private String driver_id;
    private double driver_distance;
    /**
     * Latitude and longitude are plain doubles with no range check; Gson writes them as JSON
     * numbers.
     */
    private double driver_lat;
    private double driver_long;

    /**
     * Argument order is id, distance, latitude, longitude; swapping the last two still compiles
     * because both are double.
     */
    public DriverBean(String driver_id, double driver_distance, double driver_lat, double driver_long) {
        this.driver_id = driver_id;
        this.driver_distance = driver_distance;
        this.driver_lat = driver_lat;
        this.driver_long = driver_long;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setDriver_distance(double driver_distance) {
        this.driver_distance = driver_distance;
    }

    public void setDriver_lat(double driver_lat) {
        this.driver_lat = driver_lat;
    }

    public void setDriver_long(double driver_long) {
        this.driver_long = driver_long;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public double getDriver_distance() {
        return driver_distance;
    }

    public double getDriver_lat() {
        return driver_lat;
    }

    public double getDriver_long() {
        return driver_long;
    }

    @Override
    public String toString() {
        return "DriverBean{" +
                "driver_id='" + driver_id + '\'' +
                ", driver_distance=" + driver_distance +
                ", driver_lat=" + driver_lat +
                ", driver_long=" + driver_long +
                '}';
    }
}
