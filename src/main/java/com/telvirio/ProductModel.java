/*
 * Holds one product record as plain String values, each readable and writable through a matching
 * getter and setter pair. No accessor parses, converts or checks its value, so numbers such as
 * prices, weights and piece counts stay text and null passes straight through. The fields have
 * package access, so code in com.telvirio can also read or assign them directly without the
 * accessors, and both routes see the same value.
 */
package com.telvirio;

class ProductModel {

    /**
     * Field names mostly start with a capital and match their accessor names; colorName, netwt,
     * qty, locationname and statusimage are the lower-case exceptions, so a search for a field
     * should use the exact case shown.
     */
    String Id;
    String SkuId;
    String SkuName;
    String ReadyId;
    String ItemName;
    String SizeName;
    String StyleName;
    String SgroupName;
    String MetalName;
    /**
     * Kept as String like every other field here; a caller that needs arithmetic on this or on
     * Grosswt, Price, Offerprice or the totals must parse it and handle empty or non-numeric text
     * itself.
     */
    String StockPcs;
    String ItemLength;
    String Grosswt;
    String Designno;
    String Price;
    String Offerprice;
    String Remark;
    String TotalDiaWt;
    String TotalDiaPcs;
    String TotalCsWt;
    String TotalCsPcs;
    String ShowHide;
    String RowNum;
    String MDate;
    String IsCommon;
    String colorName;

    String netwt;
    String qty;

    /**
     * Reads locationname, which is declared further down; Java lets accessors use a field declared
     * later in the class.
     */
    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    /**
     * Backing field for the location accessors above; it is null until set.
     */
    String locationname;

    public String getNetwt() {
        return netwt;
    }

    public void setNetwt(String netwt) {
        this.netwt = netwt;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String value) {
        this.RowNum = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getSkuId() {
        return SkuId;
    }

    public void setSkuId(String value) {
        this.SkuId = value;
    }

    public String getReadyId() {
        return ReadyId;
    }

    public void setReadyId(String value) {
        this.ReadyId = value;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String value) {
        this.SkuName = value;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String value) {
        this.ItemName = value;
    }

    public String getStyleName() {
        return StyleName;
    }

    public void setStyleName(String value) {
        this.StyleName = value;
    }

    public String getSgroupName() {
        return SgroupName;
    }

    public void setSgroupName(String value) {
        this.SgroupName = value;
    }

    public String getMetalName() {
        return MetalName;
    }

    public void setMetalName(String value) {
        this.MetalName = value;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String value) {
        this.SizeName = value;
    }

    public String getItemLength() {
        return ItemLength;
    }

    public void setItemLength(String value) {
        this.ItemLength = value;
    }

    /**
     * colorName has a lower-case field name but follows the same getter and setter pattern as the
     * rest.
     */
    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getGrosswt() {
        return Grosswt;
    }

    public void setGrosswt(String value) {
        this.Grosswt = value;
    }

    public String getDesignno() {
        return Designno;
    }

    public void setDesignno(String value) {
        this.Designno = value;
    }

    public String getStockPcs() {
        return StockPcs;
    }

    public void setStockPcs(String value) {
        this.StockPcs = value;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String value) {
        this.Price = value;
    }

    public String getOfferprice() {
        return Offerprice;
    }

    public void setOfferprice(String value) {
        this.Offerprice = value;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }

    public String getTotalDiaWt() {
        return TotalDiaWt;
    }

    public void setTotalDiaWt(String value) {
        this.TotalDiaWt = value;
    }

    public String getTotalDiaPcs() {
        return TotalDiaPcs;
    }

    public void setTotalDiaPcs(String value) {
        this.TotalDiaPcs = value;
    }

    public String getTotalCsWt() {
        return TotalCsWt;
    }

    public void setTotalCsWt(String value) {
        this.TotalCsWt = value;
    }

    public String getTotalCsPcs() {
        return TotalCsPcs;
    }

    public void setTotalCsPcs(String value) {
        this.TotalCsPcs = value;
    }

    public String getShowHide() {
        return ShowHide;
    }

    public void setShowHide(String value) {
        this.ShowHide = value;
    }

    /**
     * MDate is held as unparsed text; the setter enforces no format.
     */
    public String getMDate() {
        return MDate;
    }

    public void setMDate(String value) {
        this.MDate = value;
    }

    public String getIsCommon() {
        return IsCommon;
    }

    public void setIsCommon(String value) {
        this.IsCommon = value;
    }

    /**
     * statusimage, like locationname, is declared after its accessors and is null until
     * setStatusimage is called.
     */
    public String getStatusimage() {
        return statusimage;
    }

    public void setStatusimage(String statusimage) {
        this.statusimage = statusimage;
    }

    String statusimage;
}
