/*
 * Stand-in for the XML parser library's parse exception (see a_2): thrown on malformed XML.
 */
package com.a.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
