package unnamed;

/**
 * 数字解析
 *
 */
public class NumberParser {
    /**
     * Parse an integer from a string, detecting the radix from its prefix.
     * For example "0x11" and "#11" are parsed into 17 and "011" into 9.
     *
     * @param integerValue to parse
     * @param defaultValue returned if the value is null, empty or a lone minus sign
     * @return parsed integer or default value
     */
    public static final int parseIntOrDefault(CharSequence integerValue, int defaultValue) {
        if (integerValue == null) {
            return defaultValue;
        }
        final String str = integerValue.toString();
        final int len = str.length();
        int sign = 1;
        int index = 0;

        if (len > 0 && '-' == str.charAt(0)) {
            sign = -1;
            index++;
        }
        if (index == len) return defaultValue;
        int radix = 10;
        // A leading "0" means octal, or hex when followed by x or X; a leading "#" means hex. The
        // sign is applied after parsing, so "-0x10" gives -16. Bad digits throw
        // NumberFormatException from Integer.parseInt.
        if ('0' == str.charAt(index)) {
            //Quick check for a zero by itself
            if (index == (len - 1)) return 0;
            char    c = str.charAt(index + 1);
            if ('x' == c || 'X' == c) {
                //Check for hex format and eat the prefix
                radix = 16;
                index += 2;
            } else {
                //Check for octal format and eat the prefix
                radix = 8;
                index += 1;
            }
        } else if ('#' == str.charAt(index)) {
            radix = 16;
            index += 1;
        }
        return Integer.parseInt(str.substring(index), radix) * sign;
    }
}
