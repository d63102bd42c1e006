/*
 * Pairs a title and a mutable stated string with two drawable resource ids, one for the unchecked
 * look and one for the checked look. Choosing which icon to draw is left to the caller.
 */
package com.obsavio.findroom.bean;

public class RentIvBean {
    /**
     * Resource ids; 0 would mean no drawable was given.
     */
    private int unCheckedRes;
    private int checkedRes;
    private String title;
    private String stated;

    public RentIvBean(int unCheckedRes, int checkedRes, String title, String stated) {
        this.unCheckedRes = unCheckedRes;
        this.checkedRes = checkedRes;
        this.title = title;
        this.stated = stated;
    }

    public int getUnCheckedRes() {
        return unCheckedRes;
    }

    public int getCheckedRes() {
        return checkedRes;
    }

    public String getTitle() {
        return title;
    }

    public String getStated() {
        return stated;
    }

    /**
     * The only mutable field; the title and both icons stay as constructed.
     */
    public void setStated(String stated) {
        this.stated = stated;
    }
}
