/*
 * Holds a filter on/off flag and an int filter value, set through two overloaded setFilter
 * methods.
 */
package com.beldarex.widget;

public class EditOption {

    private boolean isFilter;

    private int filter;

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}
