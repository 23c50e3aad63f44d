package com.renbeTra.widget.view;

/**
 * Click gate: widgets act on a click only when work() returns true.
 */
public interface NClickWhetherTtWorks {
    public boolean work();
}
