package com.velnono.core.helper;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Turns the markdown of the content's bodies into styled text (links, bold, italic, paragraphs),
 * through the commonmark parser and Android's HTML reader.
 */
public class MarkdownParserUtil {

    private MarkdownParserUtil() {
    }

    /**
     * Returns the markdown as styled text, links included (empty for null).
     */
    public static Spannable markdownToSpannable(Context context, String markdown) {
        if (markdown == null) {
            return new SpannableStringBuilder();
        }
        // A new parser and renderer on each call.
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown));
        // Html.fromHtml ends each paragraph with newlines, so the text ends in blank lines that
        // are trimmed below.
        CharSequence text = Html.fromHtml(html);
        int end = text.length();
        // Only trailing whitespace is dropped. Leading text and the spans, links included, are
        // kept.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return new SpannableString(text.subSequence(0, end));
    }
}
