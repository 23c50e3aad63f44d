/*
 * Asked before a widget's tap takes effect; returning false cancels it.
 */
package com.lorrador.widget;

public interface MClickWhetherTtWorks {
    public boolean work();
}
