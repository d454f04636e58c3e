/*
 * Carries a single file name through one getter and setter.
 */
package com.elleDex.modal;

public class BeanFIle {

    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
