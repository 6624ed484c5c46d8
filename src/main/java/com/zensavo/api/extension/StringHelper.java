package com.zensavo.api.extension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by every {@code toString} and the JSON writers.
 */
public class StringHelper {
    /**
     * Only digits inside braces form a placeholder; text like {} or {x} is copied unchanged.
     */
    private static final Pattern K_PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    /**
     * Replaces each {@code {n}} with {@code String.valueOf(args[n])} and leaves all other text as
     * it is, so doubles print in full: {@code format("({0}, {1})", 1.0, 2.5)} gives
     * {@code (1.0, 2.5)}.
     *
     * @param pattern - Text with {@code {n}} placeholders.
     * @param args - Values for the placeholders, by index.
     * @return The formatted text.
     */
    public static String format(String pattern, Object... args) {
        Matcher matcher = K_PLACEHOLDER.matcher(pattern);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            // An index outside args throws ArrayIndexOutOfBoundsException, and a null argument
            // prints as "null". The same index may appear several times.
            String value = String.valueOf(args[Integer.parseInt(matcher.group(1))]);
            // quoteReplacement stops a $ or \ in a value from being read as a group reference.
            matcher.appendReplacement(builder, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(builder);
        return builder.toString();
    }

    /**
     * @param value - Text to test.
     * @return True when value is null or has no characters.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
