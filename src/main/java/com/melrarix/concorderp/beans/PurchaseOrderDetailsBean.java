/*
 * Holds one line of a purchase or work order as twenty-one public Strings with no checks or
 * conversion. Each field has a setter and getter, and a later block adds names that map onto the
 * same fields. Those names are not all in pairs: some only set, some only get, and setAmount and
 * getAmount reach different fields.
 */
package com.melrarix.concorderp.beans;

public class PurchaseOrderDetailsBean {

    /**
     * None has an initialiser, so any value never set reads as null through its plain getter and
     * through every alias that reads it.
     */
    public String itemName,qty,unitRate,totalAmount,itemAmount,itemId,stockInfo,taxRate,grnActQty,itemBudget,purTillDateSite,purTillDateCmp,pendQty
            ,oldRate,discAmount,taxAmountExcise,taxAmount,unitName,technicalDescription,warrantyDescription,otherDescription;

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setDiscAmount(String discAmount) {
        this.discAmount = discAmount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPendQty(String pendQty) {
        this.pendQty = pendQty;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPurTillDateCmp(String purTillDateCmp) {
        this.purTillDateCmp = purTillDateCmp;
    }

    public void setTechnicalDescription(String technicalDescription) {
        this.technicalDescription = technicalDescription;
    }

    public void setTaxAmountExcise(String taxAmountExcise) {
        this.taxAmountExcise = taxAmountExcise;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setPurTillDateSite(String purTillDateSite) {
        this.purTillDateSite = purTillDateSite;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }


    public void setItemBudget(String itemBudget) {
        this.itemBudget = itemBudget;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public void setStockInfo(String stockInfo) {
        this.stockInfo = stockInfo;
    }

    public void setGrnActQty(String grnActQty) {
        this.grnActQty = grnActQty;
    }

    public void setWarrantyDescription(String warrantyDescription) {
        this.warrantyDescription = warrantyDescription;
    }

    public void setOldRate(String oldRate) {
        this.oldRate = oldRate;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    public String getUnitName() {
        return unitName;
    }

    public String getDiscAmount() {
        return discAmount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPendQty() {
        return pendQty;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPurTillDateCmp() {
        return purTillDateCmp;
    }

    public String getTaxAmountExcise() {
        return taxAmountExcise;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getQty() {
        return qty;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getPurTillDateSite() {
        return purTillDateSite;
    }

    public String getItemAmount() {
        return itemAmount;
    }


    /**
     * itemBudget has no alias in the later block.
     */
    public String getItemBudget() {
        return itemBudget;
    }


    public String getStockInfo() {
        return stockInfo;
    }

    public String getGrnActQty() {
        return grnActQty;
    }

    public String getWarrantyDescription() {
        return warrantyDescription;
    }

    public String getOldRate() {
        return oldRate;
    }

    public String getItemName() {
        return itemName;
    }

    // Named accessors used by the PO detail and work-order screens; each names one of the values above.
    public void setWorkGroupName(String v) { this.itemName = v; }
    /**
     * Writes qty, which getQty and getQuantity then return.
     */
    public void setPoQty(String v) { this.qty = v; }
    /**
     * Writes totalAmount, while getAmount below reads itemAmount, so setAmount("500") does not
     * change what getAmount returns; getTotalAmount returns the 500.
     */
    public void setAmount(String v) { this.totalAmount = v; }
    /**
     * Writes grnActQty, which has no alias getter; getGrnActQty returns it.
     */
    public void setCompletedQty(String v) { this.grnActQty = v; }
    /**
     * Writes unitName, read back by getUnitName or getUnit.
     */
    public void setMunitName(String v) { this.unitName = v; }
    /** A work order has one rate: it stands as both the new and the old rate. */
    public void setRate(String v) { this.unitRate = v; this.oldRate = v; }
    public String getItem() { return itemName; }
    public String getQuantity() { return qty; }
    /**
     * Reads unitRate; after setRate("40") both getNewRate and getOldRate return "40", but
     * setUnitRate alone leaves oldRate as it was.
     */
    public String getNewRate() { return unitRate; }
    /**
     * getTotalAmountFinal and getAmount both read itemAmount, which only setItemAmount writes.
     */
    public String getTotalAmountFinal() { return itemAmount; }
    public String getAmount() { return itemAmount; }
    /**
     * Reads stockInfo, set through setStockInfo.
     */
    public String getCompanySiteStock() { return stockInfo; }
    /**
     * Reads taxRate, the same value as getTaxRate.
     */
    public String getGstRate() { return taxRate; }
    public String getPurchasedTillDateSite() { return purTillDateSite; }
    public String getPurchasedTillDateCompany() { return purTillDateCmp; }
    /**
     * Reads pendQty, also returned by getPendQty.
     */
    public String getPendingQty() { return pendQty; }
    public String getDiscountAmount() { return discAmount; }
    /**
     * getExciseAmount and getExcAmount both read taxAmountExcise, so either name returns what
     * setTaxAmountExcise stored.
     */
    public String getExciseAmount() { return taxAmountExcise; }
    public String getExcAmount() { return taxAmountExcise; }
    public String getUnit() { return unitName; }
    /**
     * The only getter for technicalDescription; it has no alias.
     */
    public String getTechnicalDescription() { return technicalDescription; }
}
