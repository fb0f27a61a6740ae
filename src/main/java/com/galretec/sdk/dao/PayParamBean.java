/*
 * Collects one game order field by field through setters; only the price can be read back through
 * a getter.
 */
package com.galretec.sdk.dao;

/**
 * The game's order. Serialized with Gson as the pay page's orderInfo, so the field names are the
 * wire keys.
 */
public class PayParamBean {
    /**
     * With Gson's default settings a String field left null is dropped from the JSON, while an
     * unset int or float is written as 0.
     */
    private String cp_order_id;
    /**
     * The price is a float, so a value such as 0.1 is held only approximately.
     */
    private float product_price;
    private int product_count;
    private String product_id;
    private String product_name;
    private String product_desc;
    /**
     * exchange_rate is an int, so a fractional rate cannot be stored here.
     */
    private int exchange_rate;
    private String currency_name;
    private String ext;

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setExchange_rate(int exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
