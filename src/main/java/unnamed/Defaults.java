package unnamed;

class Defaults {
    /**
     * One HtmlSchema shared by every parser that HtmlUtils creates.
     */
    static final HtmlSchema defaultSchema = new HtmlSchema();

    private Defaults() { } // don't instantiate
}
