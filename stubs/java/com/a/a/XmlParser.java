/*
 * Stand-in for the rule-driven XML parser that the feed download uses (the original library is not
 * served by any registry). A small working replacement: the platform's XmlPullParser reads the XML,
 * and every rule whose path matches the current element is run with the target.
 */
package com.a.a;

import android.util.Xml;

import com.a.a.a.Rule;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlParser<T> {

    /** Parsing goes on while this is true; clearing it stops the parser at the next event. */
    public boolean continueParsing = true;

    private final Rule<T>[] rules;

    public XmlParser(Rule<T>[] rules) {
        this.rules = rules;
    }

    /** Parses the stream and runs the matching rules with target; malformed XML throws XmlParseException. */
    public void parse(InputStream in, T target) throws XmlParseException, IOException {
        Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        StringBuilder path = new StringBuilder();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); continueParsing && event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String prefix = parser.getPrefix();
                    path.append('/').append(prefix == null ? "" : prefix + ":").append(parser.getName());
                    texts.push(new StringBuilder());
                    String current = path.toString();
                    for (Rule<T> rule : rules) {
                        if (rule.matches(current)) rule.begin(parser, target);
                    }
                } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    String text = texts.pop().toString().trim();
                    String current = path.toString();
                    for (Rule<T> rule : rules) {
                        if (rule.matches(current)) rule.end(text, target);
                    }
                    path.setLength(path.lastIndexOf("/"));
                }
            }
        } catch (XmlPullParserException ex) {
            throw new XmlParseException(ex.getMessage());
        }
    }
}
