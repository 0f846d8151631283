/*
 * Declares a public interface whose single method returns an int count.
 */
package com.ixlerel.dev18147.app793231;

public interface CountProvider {
    int getCount();
}
