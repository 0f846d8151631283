/*
 * Stand-in for a rule of the XML parser library (see com.a.a.XmlParser): it matches the elements
 * whose path ends with its own path ("item/title" matches /rss/channel/item/title) and is told of
 * each one's start, with its attributes, and end, with its text.
 */
package com.a.a.a;

import org.xmlpull.v1.XmlPullParser;

public abstract class Rule<T> {

    private final String path;

    protected Rule(String path) {
        this.path = "/" + path;
    }

    public final boolean matches(String elementPath) {
        return elementPath.endsWith(path);
    }

    /** Called at the element's start tag; the parser's attributes are readable. */
    public void begin(XmlPullParser parser, T target) {
    }

    /** Called at the element's end tag with its text content. */
    public void end(String text, T target) {
    }
}
