/*
 * Part of the stand-in for the forum's API server, which cannot be had: turns what the client
 * posts (plain text with [s:N] smiley codes and attached photos) into the post HTML the client
 * renders, and finds the images in a post.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Html {
    private Html() {}

    private static final Pattern CODE = Pattern.compile("\\[s:[^\\]\\s]{1,8}\\]");
    private static final Pattern IMG = Pattern.compile("<img\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("\\bsrc=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTACHS = Pattern.compile("<attachs\\s+src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The smiley tag for a code the store knows, or the code itself. */
    static String smiley(Store store, String code) {
        for (Store.Smiley s : store.smileys)
            if (s.code.equals(code))
                return "<img smile=\"1\" src=\"" + store.abs(s.file) + "\" text=\"" + code + "\">";
        return code;
    }

    /** Replaces the known smiley codes in a piece of HTML. */
    static String smileys(Store store, String html) {
        Matcher m = CODE.matcher(html);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(smiley(store, m.group())));
        m.appendTail(out);
        return out.toString();
    }

    /** Posted plain text as post HTML: escaped, line breaks as <br>, smiley codes as images. */
    static String fromText(Store store, String text) {
        if (text == null) return "";
        String html = escape(text.replace("\r\n", "\n")).replace("\n", "<br>");
        return smileys(store, html);
    }

    /** Appends uploaded photos: one as an inline image, several as an attachment grid. */
    static String withImages(String html, List<String> urls) {
        if (urls.isEmpty()) return html;
        String sep = html.isEmpty() ? "" : "<br>";
        if (urls.size() == 1) return html + sep + "<img src=\"" + urls.get(0) + "\">";
        return html + sep + "<attachs src=\"" + String.join(",", urls) + "\"/><br>";
    }

    /** The images of a post in order: inline <img> (not smileys) and the <attachs> grids. */
    static List<String> images(String html) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile(IMG.pattern() + "|" + ATTACHS.pattern(), Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find()) {
            if (m.group(1) != null) {
                if (m.group(1).contains("smile=")) continue;
                Matcher s = SRC.matcher(m.group(1));
                if (s.find()) out.add(s.group(1));
            } else {
                for (String u : m.group(2).split(",")) if (!u.isBlank()) out.add(u.trim());
            }
        }
        return out;
    }

    /** Text without tags, for excerpts and matching. */
    static String plain(String html) {
        return html.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /** A file extension for uploaded bytes: from their magic number, else from the file name. */
    static String imageExtension(byte[] b, String fileName) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (fileName != null && fileName.matches(".*\\.(?i)(jpe?g|png|gif)$"))
            return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return "jpg";
    }
}
