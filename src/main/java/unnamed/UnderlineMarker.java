package unnamed;

/**
 * Marks where an open tag began while SpannedHtmlHandler builds the text.
 */
class UnderlineMarker {
}
