/*
 * Turns each feed format into parser rules keyed by element path. An entry rule calls beginEntry
 * and endEntry on a FeedWriter around each item element. Field rules pass the text of a child
 * element to FeedWriter.set under a column name. addRule combines a format's rules with the
 * optional Media RSS rules. The column names match the entries columns of RssProvider, except
 * image.
 */
package com.ixlerel.dev18147.app793231;

import com.a.a.a.Rule;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/**
 * Builds the XML parser's rules for each feed format; the rules hand what they read to a
 * FeedWriter.
 */
public final class RuleBuilder {

    /**
     * Adds the rules of a feed format. With mediaSupport the Media RSS elements are read as well;
     * without withContent the full content (content:encoded, Atom content) is left out.
     */
    public void addRule(List<Rule> rules, FeedRule rule, boolean mediaSupport, boolean withContent) {
        // The format's own rules are appended first and the media rules after them.
        rule.addTo(rules, withContent);
        if (mediaSupport) {
            rules.add(new MediaRule("media:content", "media_link"));
            rules.add(new MediaRule("media:thumbnail", "thumb"));
        }
    }

    /**
     * A feed format: the element that holds one entry, and which of its children fill which
     * column.
     */
    public static class FeedRule {
        final String entry;
        /**
         * Pairs of element name and column: each even index holds a child element and the next odd
         * index its column. For example, ("dc:date", "pubdate") becomes the rule item/dc:date,
         * which sets pubdate. The array must therefore have an even length.
         */
        final String[] fields;

        FeedRule(String entry, String... fields) {
            this.entry = entry;
            this.fields = fields;
        }

        void addTo(List<Rule> rules, boolean withContent) {
            rules.add(new Rule<FeedWriter>(entry) {
                @Override
                public void begin(XmlPullParser parser, FeedWriter writer) {
                    writer.beginEntry();
                }

                @Override
                public void end(String text, FeedWriter writer) {
                    writer.endEntry();
                }
            });
            addFields(rules, withContent);
        }

        final void addFields(List<Rule> rules, boolean withContent) {
            for (int i = 0; i < fields.length; i += 2) {
                // Copied to a final local so that the anonymous rule can use it.
                final String column = fields[i + 1];
                // Only the column named content is dropped when withContent is false; RssRule's
                // content:encoded pair then adds no rule.
                if (withContent || !column.equals("content")) {
                    rules.add(new Rule<FeedWriter>(entry + "/" + fields[i]) {
                        @Override
                        public void end(String text, FeedWriter writer) {
                            // When two elements map to one column, as pubDate and dc:date do, each
                            // rule that fires calls set for it.
                            writer.set(column, text);
                        }
                    });
                }
            }
        }
    }

    /**
     * RDF (RSS 1.0) items.
     */
    public static final class RdfRule extends FeedRule {
        public RdfRule() {
            // In RDF the date comes from Dublin Core's dc:date; the content columns come from
            // RdfExtraRule.
            super("item", "title", "title", "link", "link", "description", "description", "dc:date", "pubdate");
        }
    }

    /**
     * The RDF item elements that the RDF rule leaves: the content module and Dublin Core's
     * description. Adds no entry of its own.
     */
    public static final class RdfExtraRule extends FeedRule {
        public RdfExtraRule() {
            super("item", "content:encoded", "content", "dc:description", "description");
        }

        @Override
        void addTo(List<Rule> rules, boolean withContent) {
            // Adds field rules only and no item entry rule, so it is meant to be added next to an
            // RdfRule for the same item path.
            addFields(rules, withContent);
        }
    }

    /**
     * RSS 2.0 items; with mediaSupport their enclosures too.
     */
    public static final class RssRule extends FeedRule {
        private final boolean mediaSupport;

        public RssRule(boolean mediaSupport) {
            // pubDate and dc:date both map to pubdate.
            super("item", "title", "title", "link", "link", "description", "description",
                    "content:encoded", "content", "pubDate", "pubdate", "dc:date", "pubdate");
            this.mediaSupport = mediaSupport;
        }

        @Override
        void addTo(List<Rule> rules, boolean withContent) {
            super.addTo(rules, withContent);
            if (mediaSupport) {
                // The enclosure's url goes to media_link; MediaRule also sets image when the
                // enclosure's type starts with image/.
                rules.add(new MediaRule("item/enclosure", "media_link"));
            }
        }
    }

    /**
     * Atom entries; the link is the one with rel="alternate", or no rel.
     */
    public static final class AtomRule extends FeedRule {
        public AtomRule() {
            // published and updated both map to pubdate. An Atom link is an attribute, not element
            // text, so it is read by the rule that addTo adds rather than by a field pair.
            super("entry", "title", "title", "summary", "summary", "content", "content",
                    "published", "pubdate", "updated", "pubdate");
        }

        @Override
        void addTo(List<Rule> rules, boolean withContent) {
            super.addTo(rules, withContent);
            rules.add(new Rule<FeedWriter>("entry/link") {
                @Override
                public void begin(XmlPullParser parser, FeedWriter writer) {
                    // Links with any other rel value, such as self or enclosure, are ignored; href
                    // is passed as read, even if it is missing.
                    String rel = parser.getAttributeValue(null, "rel");
                    if (rel == null || rel.equals("alternate")) {
                        writer.set("link", parser.getAttributeValue(null, "href"));
                    }
                }
            });
        }
    }

    /**
     * An element whose url attribute fills the column; an image (by its type or medium) is also
     * the entry's image.
     */
    static final class MediaRule extends Rule<FeedWriter> {
        private final String column;

        MediaRule(String path, String column) {
            super(path);
            this.column = column;
        }

        @Override
        public void begin(XmlPullParser parser, FeedWriter writer) {
            // url is null when the attribute is missing, and it is passed to set as it is.
            String url = parser.getAttributeValue(null, "url");
            writer.set(column, url);
            // String.valueOf turns a missing type into "null", so startsWith cannot throw. Either
            // type="image/jpeg" or medium="image" also sets image.
            String type = String.valueOf(parser.getAttributeValue(null, "type"));
            if (type.startsWith("image/") || "image".equals(parser.getAttributeValue(null, "medium"))) {
                writer.set("image", url);
            }
        }
    }
}
