/*
 * Adds spans to plain text and to HTML text. linkifyMentions scans a builder for '@' mentions and
 * marks each one with a TopicSpan. The TopicSpan's tag joins the package name from the app-info
 * singleton's config, "_personal:" and the mentioned name. fromHtml creates a new TagSoup parser
 * for each call, gives it the shared schema from Defaults and lets SpannedHtmlHandler build the
 * result.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.aliyun.AliAppInfo;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * 自定义Html转码工具
 *
 */
public class HtmlUtils {
    private HtmlUtils() {
        // Empty implement
    }

    /**
     * 解析@
     */
    public static Spannable linkifyMentions(SpannableStringBuilder content) {
        // index is where the next '@' search starts. It becomes -1, which ends the loop, when no
        // '@' remains or when a mention runs to the end of the text.
        int index = 0;
        while (index > -1) {
            // 1、首先找@
            int start = -1;
            for (int i = index; i < content.length(); ++i) {
                if ((content.charAt(i) == '@')) {
                    start = i;
                    break;
                }
            }
            // 2、开始匹对结束
            int end = -1;
            if (start > -1) {
                for (int k = start+1; k < content.length(); ++k) {
                    // A mention ends at the first space or colon after the '@', and that character
                    // is not included; without one, the mention runs to the end of the text. For
                    // "hi @bob: x", start is 3 and end is 7, so 3..7 gets a TopicSpan tagged
                    // "<package>_personal:bob".
                    if (content.charAt(k) == ' ' || content.charAt(k) == ':') {
                        end = k;
                        break;
                    }
                }
                if (end > -1) {
                    content.setSpan(new TopicSpan(AliAppInfo.getInstance().config.packageName+"_personal:" +
                            content.subSequence(start + 1, end)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    content.setSpan(new TopicSpan(AliAppInfo.getInstance().config.packageName+"_personal:" +
                            content.subSequence(start + 1, content.length())), start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The next search resumes at the terminator itself, so "@a @b" marks both
                // mentions.
                index = end;
            } else {
                index = -1;
            }
        }
        return content;
    }

    /**
     * Lets you return a Spanned object containing the text (and optionally
     * style information) in HTML.
     */
    public static Spanned fromHtml(String source, ImageGetter imageGetter, TagHandler tagHandler,
            ImageEventListener callback) {
        Parser parser = new Parser();
        try {
            // The checked SAX exceptions from setting the schema are rethrown unchecked, so
            // callers handle no checked exceptions.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", Defaults.defaultSchema);
        } catch (final SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (final SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return new SpannedHtmlHandler(source, imageGetter, tagHandler, parser, callback).toSpanned();
    }
}
