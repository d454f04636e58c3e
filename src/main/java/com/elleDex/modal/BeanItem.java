/*
 * Holds the data of one item record as private fields with a plain getter and setter for each. It
 * contains no other logic. Setters store whatever they are given without checks, and the getters
 * return the stored value unchanged.
 */
package com.elleDex.modal;

public class BeanItem {

    /**
     * Until a setter runs, numeric fields default to 0 and string fields to null. Nothing in the
     * bean checks ranges or formats.
     */
    private  int itemid;
    private  String itemname;
    private double itemprice;
    /**
     * Quantity is a double, so it can hold fractional amounts, not just whole counts.
     */
    private double itemquantity;
    /**
     * Every date and time is stored as a plain string that the bean never parses, so whichever
     * caller fills it decides the pattern.
     */
    private String manufacturedate;
    private String reminderdate;
    private String itemnote;
    private String expirydate;
    private int categoryid;
    private int itembuy;
    private int itemreminderdateposition;


    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * This field is declared after its accessors, which is fine because Java field order does not
     * affect methods.
     */
    private String remarks;
    private String remindertime;
    /**
     * This is an int rather than a boolean, so any integer value is accepted and stored.
     */
    private int isdeleted;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public double getItemprice() {
        return itemprice;
    }

    public void setItemprice(double itemprice) {
        this.itemprice = itemprice;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public double getItemquantity() {
        return itemquantity;
    }

    public void setItemquantity(double itemquantity) {
        this.itemquantity = itemquantity;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getManufacturedate() {
        return manufacturedate;
    }

    public void setManufacturedate(String manufacturedate) {
        this.manufacturedate = manufacturedate;
    }

    public String getReminderdate() {
        return reminderdate;
    }

    public void setReminderdate(String reminderdate) {
        this.reminderdate = reminderdate;
    }

    public String getItemnote() {
        return itemnote;
    }

    public void setItemnote(String itemnote) {
        this.itemnote = itemnote;
    }

    public int getItembuy() {
        return itembuy;
    }

    public void setItembuy(int itembuy) {
        this.itembuy = itembuy;
    }

    public int getItemreminderdateposition() {
        return itemreminderdateposition;
    }

    public void setItemreminderdateposition(int itemreminderdateposition) {
        this.itemreminderdateposition = itemreminderdateposition;
    }

    public String getRemindertime() {
        return remindertime;

    }
    public void setRemindertime(String remindertime) {
        this.remindertime = remindertime;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }
}
