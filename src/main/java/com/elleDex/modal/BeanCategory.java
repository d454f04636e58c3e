/*
 * Holds one category's numeric id and name as plain fields, read and written through getters and
 * setters with no checks.
 */
package com.elleDex.modal;

public class BeanCategory {

    private int categoryid;
    private String categoryname;

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
