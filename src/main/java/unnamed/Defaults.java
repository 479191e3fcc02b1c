/*
 * One shared TagSoup HTMLSchema, set on each parser that HtmlUtils.fromHtml creates.
 */
package unnamed;

import org.ccil.cowan.tagsoup.HTMLSchema;

class Defaults {
    static final HTMLSchema defaultSchema = new HTMLSchema();

    private Defaults() { } // don't instantiate
}
