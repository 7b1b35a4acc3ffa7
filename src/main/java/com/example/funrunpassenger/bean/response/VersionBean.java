/*
 * UpgradeDialog puts the int version in its message. min_price is a float, and toString prints
 * both fields.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 最新版本号与最低运费
 */
public class VersionBean {

    private int version;
    private float min_price;

    public int getVersion() {
        return version;
    }

    public float getMin_price() {
        return min_price;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "version=" + version +
                ", min_price=" + min_price +
                '}';
    }
}
