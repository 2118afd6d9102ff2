package app.text;

import androidx.core.text.HtmlCompat;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static text helpers.
 */
public final class TextUtils2 {
    /**
     * Returns the input with its HTML markup parsed into plain text.
     */
    public static final String htmlToPlainText(String text) {
        return parseHtml(text);
    }

    /**
     * Returns up to four initials, e.g. "hello big wide world again" gives "HBWW".
     */
    public static final String initials(String text) {
        return firstLetters(text);
    }

    /**
     * The flags argument 0 selects legacy HTML parsing mode.
     */
    private static final String parseHtml(String text) {
        return HtmlCompat.fromHtml(text, 0).toString();
    }

    // Upper-cased first letters of at most the first four whitespace-separated words.
    private static final String firstLetters(String text) {
        List<String> words = CollectionsKt.take(new Regex("\\s+").split(text.trim(), 0), 4);
        // The size argument is only an initial capacity hint.
        Collection<Character> initials = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(words, 10));
        // Leading whitespace is trimmed first; an empty word (from empty text) is skipped.
        for (String word : words) {
            if (!word.isEmpty()) {
                initials.add(Character.toUpperCase(word.charAt(0)));
            }
        }
        return CollectionsKt.joinToString(initials, "", "", "", -1, "...", null);
    }
}
