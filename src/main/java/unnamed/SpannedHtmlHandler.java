/*
 * Turns an HTML string into a styled SpannableStringBuilder by acting as the SAX ContentHandler
 * for a TagSoup parser. toSpanned registers this object on the reader and parses; startElement and
 * endElement send each tag to handleOpeningTag or handleClosingTag, and characters appends text
 * with its whitespace collapsed. When an inline tag opens, it leaves a zero-width marker span at
 * the current end of the text. The matching close finds the newest marker of that class and
 * replaces it with the real style over the text added since. Block tags add blank lines, images
 * add placeholder characters that carry bitmap spans, and unrecognised tags go to the optional
 * TagHandler. After parsing, paragraph-style spans are trimmed and given paragraph flags.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.aliyun.AliAppInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class SpannedHtmlHandler implements ContentHandler {

    /**
     * appendImage builds the thumbnail and source URLs only when this is non-null.
     */
    private ImageGetter imageGetter;
    /**
     * This is the parser from the constructor. toSpanned installs this handler on it, and it is
     * also passed on to tagHandler.
     */
    private XMLReader reader;
    /**
     * Every callback writes into this builder. It is created once in the constructor, so one
     * handler instance produces one document.
     */
    private SpannableStringBuilder builder;
    private String html;
    /**
     * Optional; it receives the tags that neither dispatch chain matches.
     */
    private TagHandler tagHandler;
    /**
     * Supplies the Context for blockquote backgrounds and is passed to the link and image click
     * spans.
     */
    private ImageEventListener callback;

    public SpannedHtmlHandler(String html, ImageGetter imageGetter, TagHandler tagHandler,
            Parser parser, ImageEventListener callback) {
        this.html = html;
        this.builder = new SpannableStringBuilder();
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.reader = parser;
        this.callback = callback;
    }

    /**
     * Searches the whole text, so the newest marker of a class wins even while an older one of the
     * same class is still open. This makes nested tags of one kind pair up innermost first. It
     * returns null when no span of that kind exists.
     */
    private static Object findLastSpan(Spanned text, Class kind) {
        /*
         * This knows that the last returned object from getSpans()
         * will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }
    /**
     * Leaves the text ending in exactly two newlines. "ab" gains "\n\n", "ab\n" gains one "\n",
     * and "ab\n\n" is unchanged. Empty text stays empty, so output never starts with blank lines.
     */
    private static void appendBlankLine(SpannableStringBuilder text) {
        int len = text.length();
        if ((len >= 1) && (text.charAt(len - 1) == '\n')) {
            if ((len >= 2) && (text.charAt(len - 2) == '\n'))
                return;
            text.append("\n");
            return;
        }
        if (len != 0) {
            text.append("\n\n");
        }
    }
    /**
     * Works like applySpan, but the quoted range gets a QuoteBackgroundSpan built from the four
     * skin drawables. The marker is removed even when the range is empty and no span is added.
     */
    private static void applyTransBackground(SpannableStringBuilder text, Class kind, Context con) {
        int len = text.length();
        Object obj = findLastSpan(text, kind);
        // The marker's start is where the blockquote opened. handleClosingTag has already appended
        // the trailing blank line, so the range includes it.
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (where != len) {
            Drawable[] ds = createTransDrawables(con);
            text.setSpan(new QuoteBackgroundSpan(ds[0], ds[1], ds[2], ds[3], where, len), where, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * Closes an inline tag: the newest marker of the class gives the start, the marker is removed,
     * and repl covers the range from there to the current end. For "<b>hi</b>" on empty text, the
     * marker sits at 0 and the close sets StyleSpan(BOLD) over 0..2. An empty element leaves where
     * equal to len and gets no span.
     */
    private static void applySpan(SpannableStringBuilder text, Class kind, Object repl) {
        int len = text.length();
        Object obj = findLastSpan(text, kind);
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (where != len) {
            text.setSpan(repl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * With SPAN_MARK_MARK, a zero-length marker keeps its start at this offset while text is
     * appended after it, so it records where the tag opened.
     */
    private static void insertZeroWidthSpan(SpannableStringBuilder text, Object obj) {
        int len = text.length();
        text.setSpan(obj, len, len, Spannable.SPAN_MARK_MARK);
    }
    /**
     * Works like applySpan for anchors, but the span is built from the stored href. An anchor with
     * no href gets no link, and its marker is still removed.
     */
    private static void applyLinkSpan(SpannableStringBuilder text, ImageEventListener imageEventListener) {
        int len = text.length();
        Object obj = findLastSpan(text, LinkHolder.class);
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (where != len) {
            LinkHolder holder = ((LinkHolder) obj);

            if (holder.href != null) {
                text.setSpan(new TextLinkSpan(holder.href, imageEventListener), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Stores the raw color and face attributes, either of which may be null; applyFontSpan
     * interprets them on the closing tag.
     */
    private static void startFontSpan(SpannableStringBuilder text, Attributes attributes) {
        String color = attributes.getValue("", "color");
        String face = attributes.getValue("", "face");
        insertZeroWidthSpan(text, new FontAttributes(color, face));
    }


    /**
     * Appends an image placeholder. Smileys stay inline, other images get
     * their own paragraph with a thumbnail span and a click span.
     */
    private static void appendImage(SpannableStringBuilder text,
            Attributes attributes, ImageGetter imageGetter, ImageEventListener callback) {
        String width = attributes.getValue("", "width");
        String height = attributes.getValue("", "height");
        String url = null;
        // Missing width and height default to "0", and a missing where defaults to "1", so a built
        // URL always has all four fields.
        if (null == width) {
            width = "0";
        }
        if (null == height) {
            height = "0";
        }
        String imgUrl = attributes.getValue("", "src");
        String smile = attributes.getValue("", "smile");

        String where = attributes.getValue("", "where");
        if (where == null) {
            where = "1";
        }

        // With an image getter, url becomes "<src>/thumb,<where>,<w>,<h>" and imgUrl becomes
        // "<src>/src,<where>". For src "a" with no other attributes that gives "a/thumb,1,0,0" and
        // "a/src,1". Without a getter url stays null, and ImageRequest stores it as "".
        if (imageGetter != null) {
            if (url == null) {
                url = imgUrl + "/thumb," + where + "," + width + "," + height;
                imgUrl = imgUrl + "/src," + where;
            } else {
                url = url + "/thumb," + where + "," + width + "," + height;
                imgUrl = imgUrl + "/src," + where;
            }
        }
        // An image with smile="1" stays inline as one object-replacement character; otherwise its
        // text attribute, when it has one, is appended in its place.
        if ("1".equals(smile)) {
            // The image mode picks the branch: a value above -1 draws the smiley inline, and -1 or
            // below falls back to the text attribute.
            if (AliAppInfo.getInstance().getImageModeHolder().mode > -1) {
                int len = text.length();
                text.append("\uFFFC");
                text.setSpan(new BitmapDrawableSpan(new ImageRequest(url, 3), imageGetter), len,
                        text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (attributes.getValue("", "text") != null) {
                text.append(attributes.getValue("", "text"));
            }
        } else {
            // A full image gets its own line: a newline, then one U+FFFC that carries both the
            // thumbnail span and a click span, then two newlines.
            text.append("\n");
            int len = text.length();
            text.append("\uFFFC");
            BitmapSpan bitmapSpan = new BitmapSpan(new ImageRequest(url, 3), imageGetter, imageGetter.maxWidth);
            text.setSpan(bitmapSpan, len, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click span gets a request for the full-size imgUrl together with the thumbnail
            // span it sits on, while that thumbnail span loads the thumb url.
            text.setSpan(new BitmapClickSpan(callback, new ImageRequest(imgUrl, 3),bitmapSpan), len,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("\n");
            text.append("\n");
        }
    }

    private static void startLink(SpannableStringBuilder text, Attributes attributes, ImageEventListener callback) {
        String href = attributes.getValue("", "href");
        insertZeroWidthSpan(text, new LinkHolder(href));
    }
    /**
     * Indexed by HeadingLevel.level, so h1 uses 1.5 and h6 uses 1.0. Both dispatch chains accept
     * only the digits 1 to 6, so the index is always 0 to 5.
     */
    private static final float[] HEADING_SCALES = { 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F };

    /**
     * Maps lower-case colour names to 24-bit RGB values with no alpha; applyFontSpan ORs in full
     * opacity.
     */
    private static HashMap NAMED_COLORS = createColorMap();
    /**
     * The four blockquote background pieces from the current skin, in the order QuoteBackgroundSpan
     * takes them.
     */
    private static Drawable[] createTransDrawables(Context con) {
        // createResources is called once for each of the four drawables, each time on the skin
        // manager for this Context.
        return new Drawable[] {
                SkinManager.getInstance(con).createResources(con).getDrawableByName("trans_bg"),
                SkinManager.getInstance(con).createResources(con).getDrawableByName("trans_bg_top"),
                SkinManager.getInstance(con).createResources(con).getDrawableByName("trans_bg_middle"),
                SkinManager.getInstance(con).createResources(con).getDrawableByName("trans_bg_bottom")
        };
    }

    /**
     * color must be non-null, which applyFontSpan checks first. Names are matched
     * case-insensitively, so "Red" gives 0xFF0000. Anything else goes to NumberParser, where
     * "#00ff00" is read as hex 0x00FF00. A NumberFormatException from unparseable text is caught
     * and -1 is returned, and callers treat -1 as no colour.
     */
    private static int parseColor(String color) {
        int colorValue = -1;

        Integer namedColor = (Integer) NAMED_COLORS.get(color.toLowerCase());

        if (namedColor != null) {
            colorValue = namedColor;
        } else {
            try {
                colorValue = NumberParser.parseIntOrDefault(color, -1);
            } catch (final NumberFormatException e) {
            }
        }
        return colorValue;
    }

    private static HashMap createColorMap() {
        HashMap colors = new HashMap();
        colors.put("aqua", 0x00ffff);
        colors.put("black", 0x000000);
        colors.put("blue", 0x0000ff);
        colors.put("fuchsia", 0xff00ff);
        colors.put("green", 0x008000);
        colors.put("grey", 0x808080);
        colors.put("lime", 0x00ff00);
        colors.put("maroon", 0x800000);
        colors.put("navy", 0x000080);
        colors.put("olive", 0x808000);
        colors.put("purple", 0x800080);
        colors.put("red", 0xff0000);
        colors.put("silver", 0xc0c0c0);
        colors.put("teal", 0x008080);
        colors.put("white", 0xffffff);
        colors.put("yellow", 0xffff00);
        return colors;
    }

    /**
     * Mirrors handleOpeningTag. Tags that set a marker on open convert it here, and block tags add
     * their trailing blank line. Unmatched tags go to tagHandler with null attributes; this
     * includes img, which has no branch here.
     */
    private void handleClosingTag(String tag) {
        if (tag.equalsIgnoreCase("br")) {
            // We don't need to handle this. TagSoup will ensure that there's a </br> for each <br>
            // so we can safely emit the linebreaks when we handle the close tag.
            appendNewline(builder);
        } else if (tag.equalsIgnoreCase("p")) {
            appendBlankLine(builder);
        } else if (tag.equalsIgnoreCase("div")) {
            appendBlankLine(builder);
        } else if (tag.equalsIgnoreCase("em")) {
            // b and strong share BoldMarker, and em, cite, dfn and i share ItalicMarker. A close
            // therefore applies to the newest marker of its class, whichever of those tags opened
            // it.
            applySpan(builder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("b")) {
            applySpan(builder, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equalsIgnoreCase("strong")) {
            applySpan(builder, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equalsIgnoreCase("cite")) {
            applySpan(builder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("dfn")) {
            applySpan(builder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("i")) {
            applySpan(builder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("big")) {
            applySpan(builder, BigMarker.class, new RelativeSizeSpan(1.25f));
        } else if (tag.equalsIgnoreCase("small")) {
            applySpan(builder, SmallMarker.class, new RelativeSizeSpan(0.8f));
        } else if (tag.equalsIgnoreCase("font")) {
            applyFontSpan(builder);
        } else if (tag.equalsIgnoreCase("blockquote")) {
            // The blank line is appended before the background is applied, so the quoted range
            // ends with it.
            appendBlankLine(builder);
            applyTransBackground(builder, QuoteMarker.class, callback.getContext());
        } else if (tag.equalsIgnoreCase("tt")) {
            applySpan(builder, MonospaceMarker.class, new TypefaceSpan("monospace"));
        } else if (tag.equalsIgnoreCase("a")) {
            applyLinkSpan(builder, callback);
        } else if (tag.equalsIgnoreCase("u")) {
            applySpan(builder, UnderlineMarker.class, new UnderlineSpan());
        } else if (tag.equalsIgnoreCase("sup")) {
            applySpan(builder, SuperscriptMarker.class, new SuperscriptSpan());
        } else if (tag.equalsIgnoreCase("sub")) {
            applySpan(builder, SubscriptMarker.class, new SubscriptSpan());
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            // The blank line comes first; applyHeadingSpan then trims the trailing newlines off
            // the styled range.
            appendBlankLine(builder);
            applyHeadingSpan(builder);
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, builder, reader, null);
        }
    }

    /**
     * Tag names are compared case-insensitively. Block tags (p, div, blockquote and headings)
     * first ensure a blank line before their content, inline tags only leave a marker, and img is
     * the only tag that adds text on open.
     */
    private void handleOpeningTag(String tag, Attributes attributes) {
        if (tag.equalsIgnoreCase("br")) {
            // Line breaks are emitted on the closing tag.
        } else if (tag.equalsIgnoreCase("p")) {
            appendBlankLine(builder);
        } else if (tag.equalsIgnoreCase("div")) {
            appendBlankLine(builder);
        } else if (tag.equalsIgnoreCase("em")) {
            insertZeroWidthSpan(builder, new ItalicMarker());
        } else if (tag.equalsIgnoreCase("b")) {
            insertZeroWidthSpan(builder, new BoldMarker());
        } else if (tag.equalsIgnoreCase("strong")) {
            insertZeroWidthSpan(builder, new BoldMarker());
        } else if (tag.equalsIgnoreCase("cite")) {
            insertZeroWidthSpan(builder, new ItalicMarker());
        } else if (tag.equalsIgnoreCase("dfn")) {
            insertZeroWidthSpan(builder, new ItalicMarker());
        } else if (tag.equalsIgnoreCase("i")) {
            insertZeroWidthSpan(builder, new ItalicMarker());
        } else if (tag.equalsIgnoreCase("big")) {
            insertZeroWidthSpan(builder, new BigMarker());
        } else if (tag.equalsIgnoreCase("small")) {
            insertZeroWidthSpan(builder, new SmallMarker());
        } else if (tag.equalsIgnoreCase("font")) {
            startFontSpan(builder, attributes);
        } else if (tag.equalsIgnoreCase("blockquote")) {
            appendBlankLine(builder);
            insertZeroWidthSpan(builder, new QuoteMarker());
        } else if (tag.equalsIgnoreCase("tt")) {
            insertZeroWidthSpan(builder, new MonospaceMarker());
        } else if (tag.equalsIgnoreCase("a")) {
            startLink(builder, attributes, callback);
        } else if (tag.equalsIgnoreCase("u")) {
            insertZeroWidthSpan(builder, new UnderlineMarker());
        } else if (tag.equalsIgnoreCase("sup")) {
            insertZeroWidthSpan(builder, new SuperscriptMarker());
        } else if (tag.equalsIgnoreCase("sub")) {
            insertZeroWidthSpan(builder, new SubscriptMarker());
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            appendBlankLine(builder);
            // For "h3", '3' minus '1' gives level 2, which is later scaled by HEADING_SCALES[2],
            // that is 1.3.
            insertZeroWidthSpan(builder, new HeadingLevel(tag.charAt(1) - '1'));
        } else if (tag.equalsIgnoreCase("img")) {
            appendImage(builder, attributes, imageGetter, callback);
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, builder, reader, attributes);
        }
    }
    private static void appendNewline(SpannableStringBuilder text) {
        text.append("\n");
    }
    /**
     * A color starting with "@" names an Android system colour resource, whose ColorStateList is
     * applied through a TextAppearanceSpan; an unknown name gives identifier 0 and no span. Other
     * colours go through parseColor and, unless the result is -1, get a ForegroundColorSpan with
     * alpha forced to 0xFF, so "red" becomes 0xFFFF0000. A non-null face adds a TypefaceSpan over
     * the same range.
     */
    private static void applyFontSpan(SpannableStringBuilder text) {
        int len = text.length();
        Object obj = findLastSpan(text, FontAttributes.class);
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (where != len) {
            FontAttributes fonts = (FontAttributes) obj;
            if (!TextUtils.isEmpty(fonts.color)) {
                if (fonts.color.startsWith("@")) {
                    Resources res = Resources.getSystem();
                    String name = fonts.color.substring(1);
                    int colorRes = res.getIdentifier(name, "color", "android");
                    if (colorRes != 0) {
                        ColorStateList colors = res.getColorStateList(colorRes);
                        text.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    int color = parseColor(fonts.color);
                    if (color != -1) {
                        text.setSpan(new ForegroundColorSpan(color | 0xFF000000), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (fonts.face != null) {
                text.setSpan(new TypefaceSpan(fonts.face), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Trailing newlines are left out of the range, including the blank line that handleClosingTag
     * just added. For "<h1>Hi</h1>" on empty text, the marker is at 0 and the text becomes
     * "Hi\n\n". len backs off from 4 to 2, and 0..2 gets size 1.5 and bold. An empty heading gets
     * no span.
     */
    private static void applyHeadingSpan(SpannableStringBuilder text) {
        int len = text.length();
        Object obj = findLastSpan(text, HeadingLevel.class);
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        while (len > where && text.charAt(len - 1) == '\n') {
            len--;
        }
        if (where != len) {
            HeadingLevel level = (HeadingLevel) obj;
            text.setSpan(new RelativeSizeSpan(HEADING_SCALES[level.level]), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * The parse appends into the builder made by the constructor, so this is meant to be called
     * once per handler.
     */
    public Spanned toSpanned() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(html)));
        } catch (IOException e) {
            // We are reading from a string. There should not be IO problems.
            throw new RuntimeException(e);
        } catch (SAXException e) {
            // TagSoup doesn't throw parse exceptions.
            throw new RuntimeException(e);
        }

        // Fix flags and range for paragraph-type markup.
        Object[] obj = builder.getSpans(0, builder.length(), ParagraphStyle.class);
        // Each span that implements ParagraphStyle is checked. For example, over "ab\n\nc" a range
        // of 0..4 ends in two newlines, so it shrinks to 0..3 and covers "ab\n".
        for (int i = 0; i < obj.length; i++) {
            int start = builder.getSpanStart(obj[i]);
            int end = builder.getSpanEnd(obj[i]);

            // If the last line of the range is blank, back off by one.
            if (end - 2 >= 0) {
                if (builder.charAt(end - 1) == '\n' &&
                        builder.charAt(end - 2) == '\n') {
                    end--;
                }
            }

            // An empty range is removed rather than flagged SPAN_PARAGRAPH.
            if (end == start) {
                builder.removeSpan(obj[i]);
            } else {
                builder.setSpan(obj[i], start, end, Spannable.SPAN_PARAGRAPH);
            }
        }

        return builder;
    }
    @Override
    public void setDocumentLocator(Locator locator) {
        // We don't do anything with this
    }

    @Override
    public void startDocument() {
        // We don't do anything with this
    }

    @Override
    public void endDocument() {
        // We don't do anything with this
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
        // We don't do anything with this
    }

    @Override
    public void endPrefixMapping(String prefix) {
        // We don't do anything with this
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Dispatch uses localName only; uri and qName are ignored.
        handleOpeningTag(localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        handleClosingTag(localName);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Collapse runs of spaces and newlines into a single space.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < length; i++) {
            // Each space or newline is compared with the last kept character. That is the last
            // character of this chunk so far, or else the builder's last character, or '\n' when
            // the builder is empty. Whitespace at the start of the document or after a newline is
            // therefore dropped, and tabs are copied as they are. Example: builder "x" with chunk
            // "  y\nz" gives "x y z".
            char c = ch[i + start];

            switch (c) {
            case ' ':
            case '\n':
                String text = sb.toString();

                char last;

                if (text.length() == 0) {
                    int len = builder.length();

                    if (len == 0) {
                        last = '\n';
                    } else {
                        last = builder.charAt(len - 1);
                    }
                } else {
                    last = text.charAt(text.length() - 1);
                }

                if (last == ' ' || last == '\n') {
                } else {
                    sb.append(' ');
                }

                break;

            default:
                sb.append(c);
                break;
            }
        }

        // SAX may deliver one run of text in several calls. Because the builder's last character
        // is checked, collapsing carries on across those chunks.
        builder.append(sb);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
        // Ignore whitespace
    }

    @Override
    public void processingInstruction(String target, String data) {
        // We don't do anything with this
    }

    @Override
    public void skippedEntity(String name) {
        // We don't do anything with this
    }
}
