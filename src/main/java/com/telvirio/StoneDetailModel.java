/*
 * Carries one stone entry as five String values (stonename, stoneweight, stonepcs, stoneprice and
 * priceunitid) with a getter and setter for each; the empty constructor leaves all five null until
 * set.
 */
package com.telvirio;

class StoneDetailModel {

    /**
     * Sets nothing, so callers must use the setters or assign the package-private fields directly.
     */
    public StoneDetailModel(){


    }

    public String getStonename() {
        return stonename;
    }

    public void setStonename(String stonename) {
        this.stonename = stonename;
    }

    String stonename;

    public String getStoneweight() {
        return stoneweight;
    }

    public void setStoneweight(String stoneweight) {
        this.stoneweight = stoneweight;
    }

    String stoneweight;

    public String getStonepcs() {
        return stonepcs;
    }

    public void setStonepcs(String stonepcs) {
        this.stonepcs = stonepcs;
    }

    String stonepcs;

    public String getStoneprice() {
        return stoneprice;
    }

    public void setStoneprice(String stoneprice) {
        this.stoneprice = stoneprice;
    }

    String stoneprice;

    public String getPriceunitid() {
        return priceunitid;
    }

    public void setPriceunitid(String priceunitid) {
        this.priceunitid = priceunitid;
    }

    String priceunitid;
}
