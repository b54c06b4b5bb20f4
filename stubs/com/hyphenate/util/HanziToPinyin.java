// Stand-in for the Hyphenate (Easemob) IM SDK: Chinese to pinyin tokens, backed by the ICU Han-Latin transliterator.
package com.hyphenate.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** the original text */
        public String source;
        /** pinyin (upper case) for a Chinese character, the text itself otherwise */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;
    private Transliterator transliterator;

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    private synchronized String pinyin(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        return transliterator.transliterate(han).trim().toUpperCase(Locale.ROOT);
    }

    /** One PINYIN token per Chinese character, one LATIN token per run of other characters (spaces split runs). */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += ch.length();
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                flush(tokens, run);
                tokens.add(new Token(Token.PINYIN, ch, pinyin(ch)));
            } else if (Character.isWhitespace(cp)) {
                flush(tokens, run);
            } else {
                run.append(ch);
            }
        }
        flush(tokens, run);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run) {
        if (run.length() > 0) {
            tokens.add(new Token(Token.LATIN, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
