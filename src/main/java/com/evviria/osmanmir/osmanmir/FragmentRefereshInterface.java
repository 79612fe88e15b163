/*
 * Callback a tabbed page gets when its tab becomes selected.
 */
package com.evviria.osmanmir.osmanmir;

public interface FragmentRefereshInterface {
    public void fragmentBecameVisible();
}
