/*
 * One recharge package: id, name, a count num, two prices (price and price_real), a unit and an
 * icon URL. All fields are private and read-only through getters, which keep the underscore in
 * getPrice_real.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 充值套餐
 */
public class ModuleWalletGoodInfo {
    private String id;
    private String name;
    private int num;
    private double price;
    private double price_real;
    private String unit;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }

    public double getPrice_real() {
        return price_real;
    }

    public String getUnit() {
        return unit;
    }

    public String getIcon() {
        return icon;
    }
}
