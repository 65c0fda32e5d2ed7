package com.syteno.android.alive.util;

public class HashTagUtil {

    /**
     * Counts the hash tags in the text: each '#' followed by at least one letter, digit or '_'.
     * A bare '#' is not a tag yet.
     */
    public static int getHashTagCount(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (text.charAt(i) == '#' && i + 1 < length && isTagChar(text.charAt(i + 1))) {
                count++;
            }
        }
        return count;
    }

    static boolean isTagChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
