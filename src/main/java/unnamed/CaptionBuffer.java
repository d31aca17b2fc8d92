/*
 * Builds one caption cue from a text buffer of at most 32 characters, a list of style entries and
 * a list of earlier lines. appendChar and deleteLastChar edit the buffer, and deleteLastChar also
 * moves back style starts that pointed at the old end. buildText turns the buffer and the styles
 * into underline, italic and color spans. toCue joins the stored lines with that text and turns
 * indent, tab offset, row and mode into a position, an alignment and a line number for a
 * CaptionCue.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuffer {
    /**
     * In toCue, mode 2 turns on automatic centre and right alignment, and mode 1 shifts rows 0 to
     * 7 up by rowCount - 1.
     */
    public byte mode;
    /**
     * Starts at 15. toCue converts it to a cue line.
     */
    public int row;
    public int indent;
    /**
     * Holds CaptionStyleEntry items. buildText treats each entry as running up to the next entry's
     * start, or to the end of the text for the last one, so starts must be in ascending order.
     */
    public final ArrayList styles;
    /**
     * Earlier lines, placed above the current buffer in toCue, each followed by a newline.
     */
    public final ArrayList lines;
    public int tabOffset;
    public byte rowCount;
    public final StringBuilder textBuffer;

    public CaptionBuffer(int mode, int rowCount) {
        this.styles = new ArrayList();
        this.lines = new ArrayList();
        this.textBuffer = new StringBuilder();
        this.mode = (byte) mode;
        this.styles.clear();
        this.lines.clear();
        this.textBuffer.setLength(0);
        this.row = 15;
        this.indent = 0;
        this.tabOffset = 0;
        this.rowCount = (byte) rowCount;
    }

    public final void appendChar(char c) {
        StringBuilder buffer = this.textBuffer;
        int length = buffer.length();
        // Characters past the 32nd are dropped without notice, which keeps the buffer inside the
        // 32 columns that toCue assumes.
        if (length < 32) {
            buffer.append(c);
        }
    }

    public final void deleteLastChar() {
        StringBuilder buffer = this.textBuffer;
        int length = buffer.length();
        if (length > 0) {
            buffer.delete(length - 1, length);
            // Only trailing entries whose start equals the old length move back one. For text
            // "abc" with two entries at 3, both move to 2, and the walk stops at the first entry
            // with any other start.
            for (int i = styles.size() - 1; i >= 0; i--) {
                CaptionStyleEntry style = (CaptionStyleEntry) styles.get(i);
                int offset = style.start;
                if (offset != length) {
                    break;
                }
                style.start = offset - 1;
            }
        }
    }

    public final CaptionCue toCue(int align) {
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        for (int i = 0; i < this.lines.size(); i++) {
            spannableText.append((CharSequence) this.lines.get(i));
            spannableText.append('\n');
        }
        spannableText.append((CharSequence) buildText());
        // Null only when there are no lines and the buffer is empty, because each stored line adds
        // at least a newline.
        if (spannableText.length() == 0) {
            return null;
        }
        // Worked numbers: indent 4, tab offset 0 and 10 characters give startPosition 4, endPosition
        // 28, cueWidth 18 and spaceBeforeCue -14.
        int startPosition = this.indent + this.tabOffset;
        int endPosition = 32 - startPosition;
        int cueWidth = endPosition - spannableText.length();
        int spaceBeforeCue = startPosition - cueWidth;
        // Integer.MIN_VALUE means the caller left alignment open. With the worked numbers in mode
        // 2, spaceBeforeCue -14 is not within 2 of zero and cueWidth is not negative, so alignment
        // 0 is chosen.
        if (align == Integer.MIN_VALUE) {
            if (this.mode == 2 && (Math.abs(spaceBeforeCue) < 3 || cueWidth < 0)) {
                align = 1;
            } else if (this.mode != 2 || spaceBeforeCue <= 0) {
                align = 0;
            } else {
                align = 2;
            }
        }
        // Maps column 0 to 32 onto 0.1 to 0.9, so a start position of 4 gives 0.1 + 0.125 * 0.8 =
        // 0.2.
        float position = 0.1f + ((startPosition / 32.0f) * 0.8f);
        if (align == 1) {
            position = 0.5f;
        } else if (align == 2) {
            // With cueWidth 18 this gives (32 - 18) / 32 * 0.8 + 0.1 = 0.45.
            position = (32 - cueWidth) / 32.0f * 0.8f + 0.1f;
        }
        // Values above 7 are reduced by 17, so the default 15 gives -2. In mode 1, smaller values
        // are reduced by rowCount - 1.
        int line = this.row;
        if (line > 7) {
            line -= 17;
        } else if (this.mode == 1) {
            // For example, in mode 1 with row 3 and rowCount 4, the line is 3 - 3 = 0.
            line -= this.rowCount - 1;
        }
        return new CaptionCue(spannableText, Layout.Alignment.ALIGN_NORMAL, null, null, line, 1, Integer.MIN_VALUE, position, align, Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, false, Color.BLACK, Integer.MIN_VALUE, 0.0f, 0);
    }

    public final SpannableString buildText() {
        SpannableStringBuilder spannableText = new SpannableStringBuilder(this.textBuffer);
        int length = spannableText.length();
        int currentColor = -1;
        int underlineStart = -1;
        int italicStart = -1;
        boolean italic = false;
        int spanColor = -1;
        int colorStart = 0;
        for (int i = 0; i < this.styles.size(); i++) {
            CaptionStyleEntry captionStyleEntry = (CaptionStyleEntry) this.styles.get(i);
            boolean underline = captionStyleEntry.underline;
            int color = captionStyleEntry.style;
            // Code 8 keeps the current color and italic state. Code 7 turns italic on and keeps
            // the color. Any other code turns italic off and looks up a color in
            // ColorTable.COLORS.
            if (color != 8) {
                italic = color == 7;
                if (color != 7) {
                    currentColor = ColorTable.COLORS[color];
                }
            }
            int start = captionStyleEntry.start;
            int spanEnd = i < this.styles.size() + -1 ? ((CaptionStyleEntry) this.styles.get(i + 1)).start : length;
            // An entry with an empty range opens and closes no span, but the color and italic
            // state it set still carry to later entries. Its underline flag is lost, because
            // underline is read per entry.
            if (start == spanEnd) {
                continue;
            }
            // Spans open at an entry's start and close where the attribute changes.
            if (underlineStart != -1 && !underline) {
                spannableText.setSpan(new UnderlineSpan(), underlineStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                underlineStart = -1;
            } else if (underlineStart == -1 && underline) {
                underlineStart = start;
            }
            if (italicStart != -1 && !italic) {
                spannableText.setSpan(new StyleSpan(Typeface.ITALIC), italicStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                italicStart = -1;
            } else if (italicStart == -1 && italic) {
                italicStart = start;
            }
            // A color equal to -1 counts as no color, so no span is written for it.
            if (currentColor != spanColor) {
                if (spanColor != -1) {
                    spannableText.setSpan(new ForegroundColorSpan(spanColor), colorStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spanColor = currentColor;
                colorStart = start;
            }
        }
        // Spans still open after the loop run to the end, unless they would start at the end and
        // be empty.
        if (underlineStart != -1 && underlineStart != length) {
            spannableText.setSpan(new UnderlineSpan(), underlineStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italicStart != -1 && italicStart != length) {
            spannableText.setSpan(new StyleSpan(Typeface.ITALIC), italicStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorStart != length && spanColor != -1) {
            spannableText.setSpan(new ForegroundColorSpan(spanColor), colorStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new SpannableString(spannableText);
    }

    public final boolean isEmpty() {
        return this.styles.isEmpty() && this.lines.isEmpty() && this.textBuffer.length() == 0;
    }
}
