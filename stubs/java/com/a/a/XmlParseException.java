/*
 * Stand-in for the XML parser library's parse exception (see XmlParser): thrown on malformed XML.
 */
package com.a.a;

public class XmlParseException extends Exception {
    public XmlParseException(String message) {
        super(message);
    }
}
