/*
 * Callback contract whose sole method, onTouchFragment, takes and returns nothing.
 */
package com.welnonia.band.listener;

public interface DynamicTabsLisener {
    void onTouchFragment();
}
