/*
 * Walks the text one code point at a time and keeps only those that isEmoji rejects; a single
 * lazily created instance, which holds no state, serves all callers.
 */
package com.yc.pedometer.utils;

/**
 * Removes emoji from message text before it is pushed to the band, which cannot show them.
 */
public class EmojiUtil {
    private static EmojiUtil instance;

    public static synchronized EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    /** The text without emoji, pictographs, characters outside the BMP, variation selectors and ZWJ. */
    public String filterEmoji(String source) {
        // A null source throws NullPointerException here. The builder is sized to the input
        // because the result can never be longer than it.
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            // codePointAt joins a valid surrogate pair into one value above 0xFFFF, and charCount
            // then advances by 2, so a pair is dropped whole; a lone surrogate comes back as its
            // own char and advances by 1.
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    private boolean isEmoji(int codePoint) {
        // This first test alone drops every supplementary character, including ones that are not
        // emoji, such as ideographs beyond the BMP.
        return codePoint > 0xFFFF // surrogate pairs: emoticons, pictographs, flags, skin tones
                || Character.isSurrogate((char) codePoint) // a lone half of a pair
                || codePoint == 0x200D // zero width joiner
                || codePoint == 0x20E3 // combining keycap
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // variation selectors
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // miscellaneous technical
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // miscellaneous symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF); // miscellaneous symbols and arrows
    }
}
