package com.obdetix.service.helper;

import java.util.regex.Pattern;

/**
 * Checks of input texts against patterns.
 */
public class Validator {

    /**
     * Whether the whole of input matches regex; null input never does.
     */
    public static boolean validate(String regex, String input) {
        // Pattern.matches needs the whole input to match and compiles regex anew on each call.
        return input != null && Pattern.matches(regex, input);
    }
}
