/*
 * Holds one summary row as String fields, every one of which has a matching getter and setter that
 * store and return the value unchanged, with no parsing or validation. Fields are package-private,
 * so classes in com.telvirio may also assign them directly.
 */
package com.telvirio;

public class Summerymodel {
    String JobNo;
    String SkuName;
    String Price;
    String Size;
    String Gwt;
    String DiaPcs;
    String DiaWt;
    String CsPcs;
    String CsWt;
    String colorName;
    /**
     * date is kept as raw text; any formatting or parsing is left to the caller.
     */
    String date;
    String pcs;
    String vrno;

    /**
     * accno is declared below its accessors, unlike the other fields grouped at the top, and is
     * null until set.
     */
    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    String accno;

    public String getVrno() {
        return vrno;
    }

    public void setVrno(String vrno) {
        this.vrno = vrno;
    }


    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }



    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Weight and piece values such as DiaWt, DiaPcs, CsWt, CsPcs and Gwt arrive and leave as text,
     * so summing them needs parsing by the caller.
     */
    public String getDiaWt() {
        return DiaWt;
    }

    public void setDiaWt(String value) {
        this.DiaWt = value;
    }

    public String getDiaPcs() {
        return DiaPcs;
    }

    public void setDiaPcs(String value) {
        this.DiaPcs = value;
    }

    public String getCsWt() {
        return CsWt;
    }

    public void setCsWt(String value) {
        this.CsWt = value;
    }

    public String getCsPcs() {
        return CsPcs;
    }

    public void setCsPcs(String value) {
        this.CsPcs = value;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String value) {
        this.JobNo = value;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String value) {
        this.Size = value;
    }

    public String getGwt() {
        return Gwt;
    }

    public void setGwt(String value) {
        this.Gwt = value;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String value) {
        this.SkuName = value;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String value) {
        this.Price = value;
    }
}
