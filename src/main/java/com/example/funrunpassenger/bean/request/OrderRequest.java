/*
 * Request body for placing an order: Params holds the auth values, trip distance, suggested and
 * chosen price, start and end place names and coordinates, and the candidate drivers. Drivers
 * arrive as a List of DriverBean but are stored only as JSON text made by Gson in the constructor,
 * so later changes to that list do not reach the request.
 */
package com.example.funrunpassenger.bean.request;

import com.google.gson.Gson;

import java.util.List;

/**
 * 订单Request类
 */

public class OrderRequest extends BaseRequest {

    private Params params;

    public OrderRequest(Params params) {
        this.params = params;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Unlike the cancel and feedback params, this class extends nothing and holds auth_time, auth
     * and id as its own fields.
     */
    public static class Params {

        private String auth_time;
        private String auth;
        private int id;
        /**
         * Distance and both prices are floats with no unit conversion or check in this class.
         */
        private float distance;
        private float suggest_price;
        private float price;
        private String start_position;
        private String end_position;
        /**
         * Coordinates are strings, so whatever format the caller builds, such as the number of
         * decimals, is sent unchanged.
         */
        private String start_long;
        private String start_lat;
        private String end_long;
        private String end_lat;
        /**
         * Holds JSON text, not a list; toString prints this text directly.
         */
        private String driver_infos;

        /**
         * Arguments run auth_time, auth, id, distance, suggest_price, price, then start and end
         * place names, then start longitude before latitude and end longitude before latitude,
         * with the driver list last; the four coordinate strings share one type and are easy to
         * mix up.
         */
        public Params(String auth_time, String auth, int id, float distance, float suggest_price, float price, String start_position, String end_position, String start_long, String start_lat, String end_long, String end_lat, List<DriverBean> driver_infos) {
            this.auth_time = auth_time;
            this.auth = auth;
            this.id = id;
            this.distance = distance;
            this.suggest_price = suggest_price;
            this.price = price;
            this.start_position = start_position;
            this.end_position = end_position;
            this.start_long = start_long;
            this.start_lat = start_lat;
            this.end_long = end_long;
            this.end_lat = end_lat;
            // Converted once here, so the JSON reflects the list as it was at construction.
            this.driver_infos = toDriverInfosJson(driver_infos);

        }

        /**
         * Turns the list into the JSON text sent as driver_infos. Gson writes an empty list as "[]"
         * and null as "null"; one DriverBean("7", 1.5, 30.1, 120.2) gives
         * [{"driver_id":"7","driver_distance":1.5,"driver_lat":30.1,"driver_long":120.2}].
         */
        public String toDriverInfosJson(List<DriverBean> driver_infos) {
            // Creates a fresh Gson on each call; fields are written under their Java names, so
            // renaming a DriverBean field changes the JSON keys sent.
            return new Gson().toJson(driver_infos);
        }

        /**
         * Stores the given text as is, skipping Gson, so the caller must pass the list already
         * written as JSON.
         */
        public void setDriver_infos(String driver_infos) {
            this.driver_infos = driver_infos;
        }

        public String getAuth_time() {
            return auth_time;
        }

        public void setAuth_time(String auth_time) {
            this.auth_time = auth_time;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public float getSuggest_price() {
            return suggest_price;
        }

        public void setSuggest_price(float suggest_price) {
            this.suggest_price = suggest_price;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getStart_position() {
            return start_position;
        }

        public void setStart_position(String start_position) {
            this.start_position = start_position;
        }

        public String getEnd_position() {
            return end_position;
        }

        public void setEnd_position(String end_position) {
            this.end_position = end_position;
        }

        public String getStart_long() {
            return start_long;
        }

        public void setStart_long(String start_long) {
            this.start_long = start_long;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getEnd_long() {
            return end_long;
        }

        public void setEnd_long(String end_long) {
            this.end_long = end_long;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "auth_time='" + auth_time + '\'' +
                    ", auth='" + auth + '\'' +
                    ", id=" + id +
                    ", distance=" + distance +
                    ", suggest_price=" + suggest_price +
                    ", price=" + price +
                    ", start_position='" + start_position + '\'' +
                    ", end_position='" + end_position + '\'' +
                    ", start_long='" + start_long + '\'' +
                    ", start_lat='" + start_lat + '\'' +
                    ", end_long='" + end_long + '\'' +
                    ", end_lat='" + end_lat + '\'' +
                    ", driver_infos=" + driver_infos +
                    '}';
        }
    }
}
