/*
 * Callbacks: fragmentBecameVisible receives an int, and update takes no arguments.
 */
package com.welnonia.band.listener;

public interface YourFragmentInterface {
    void fragmentBecameVisible(int from);

    public void update();

}
