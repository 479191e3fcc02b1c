/*
 * A marker span that holds an anchor's href until the closing tag turns it into a link.
 */
package unnamed;

/**
 * a元素解析
 *
 */
class LinkHolder {
    public LinkHolder(String href) {
        this.href = href;
    }

    public String href;     // a.href
}
