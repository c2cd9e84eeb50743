/*
 * Wraps one emoji as the text it is typed as; both factories build that text, and getEmoji and
 * toString return it unchanged.
 */
package com.garnevio.xiangyue.rmbasecomponent.widget.emoji.model;

/**
 * One emoji, as the text it is typed as.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Character.toChars gives two chars for a code point above 0xFFFF, and throws
     * IllegalArgumentException for an invalid one.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public String toString() {
        return emoji;
    }
}
