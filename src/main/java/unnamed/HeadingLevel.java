/*
 * A marker span that holds a heading's zero-based level (h1 is 0) until the closing tag styles it.
 */
package unnamed;

/**
 * Html标头
 *
 */
class HeadingLevel {
    int level;

    public HeadingLevel(int level) {
        this.level = level;
    }
}
