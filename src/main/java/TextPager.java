import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Static text layout and drawing: a string table, word wrapping into line ranges with paging and a
 * scrollbar, grouped numbers, and one scrolling ticker. All state and buffers are shared, so only
 * one wrapped text is live at a time.
 */
public class TextPager
{
    static String[] stringTable = new String[515];
    
    static int white = 0xFFFFFF;
    static StringBuffer lineBuffer = new StringBuffer(2800);
    /**
     * Holds the text that lineRanges point into. It is valid only until the next wrapText call.
     */
    public static StringBuffer wrapBuffer = new StringBuffer(2800);
    static StringBuffer numberBuffer = new StringBuffer(64);
    /**
     * Values substituted, in order, for each "%d" in formatted text.
     */
    static int[] formatArgs = new int[10];
    static int lineCount;
    static int scrollIndex;
    static int visibleLines;
    static int maxWidth;
    static int longestLine;
    static int areaHeight;
    private static int font;
    private static int startOffset;
    private static int textLength;
    private static int charCell;
    // each entry packs a line's start offset << 16 | its length
    private static int[] lineRanges;
    private static boolean scrollbarShown;
    public static int wrapWidth;
    static int lineGap;
    public static int selectedIndex = -1;
    static int tickerX = 0;
    static int tickerStart = 0;
    static int tickerLimit = 0;
    static int tickerReset = 0;
    static int tickerSpeed = 0;
    static int tickerGap = 0;
    static int tickerRepeats = 0;
    static int tickerMode = 0;
    static int tickerLoops = 0;
    static int tickerWidth = 0;
    static StringBuffer tickerBuffer;
    
    static {
        // A layout holds at most 256 lines. Each entry packs start << 16 | length, so offsets and
        // lengths must stay below 65536.
        lineRanges = new int[256];
        tickerBuffer = new StringBuffer(500);
    }
    
    static void flushFonts() {
        BitmapFont.load();
    }
    
    static void loadDefaultStrings() {
        ensureStrings("/t");
    }
    
    static void loadLanguage(final int selectedIndex) {
        TextPager.selectedIndex = selectedIndex;
        if (TextPager.stringTable[0] == null) {
            readStrings("/t", 0, 515);
        }
        readStrings(new StringBuffer().append("/t-").append(TextPager.stringTable["\u01bd".charAt(selectedIndex)]).toString(), 0, 515);
    }
    
    static void ensureStrings(final String prefix) {
        // Slot 0 being non-null marks the base table as loaded, so it is read only once.
        if (TextPager.stringTable[0] == null) {
            readStrings(prefix, 0, 515);
        }
    }
    
    /**
     * Reads n2 consecutive strings in DataInputStream.readUTF format into slots from n. Any
     * exception is swallowed, and slots not yet reached keep their old value.
     */
    static void readStrings(final String path, final int n, final int n2) {
        try {
            final InputStream resourceAsStream = GameView.instance.getClass().getResourceAsStream(path);
            final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
            for (int i = 0; i < n2; ++i) {
                TextPager.stringTable[n + i] = dataInputStream.readUTF();
            }
            dataInputStream.close();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Lays out string table entry n through lineBuffer and returns the number of visible lines.
     */
    static int measureString(final int n, final int n2, final int n3, final int n4, final boolean b, final int n5, final boolean b2, final int n6) {
        TextPager.lineBuffer.setLength(0);
        return wrapText(TextPager.lineBuffer.append(TextPager.stringTable[n]), 0, TextPager.stringTable[n].length(), n2, n3, n4, b, n5, b2, n6);
    }
    
    /**
     * Copies sb into wrapBuffer, fills up to n "%d" markers and splits the text into lines no
     * wider than wrapWidth. Returns how many lines fit in areaHeight. With b set, the box shrinks
     * to the longest line.
     */
    static int wrapText(final StringBuffer sb, int startOffset, int textLength, final int maxWidth, final int areaHeight, final int newFont, final boolean scrollbarShown, final int lineGap, final boolean b, final int n) {
        TextPager.wrapBuffer.setLength(0);
        TextPager.wrapBuffer.append((Object) sb);
        int n2 = 0;
        if (n > 0) {
            int n3 = 0;
            for (int i = 0; i < TextPager.wrapBuffer.length() - 1 && n2 != n; ++i) {
                if (TextPager.wrapBuffer.charAt(i) == '%' && TextPager.wrapBuffer.charAt(i + 1) == 'd') {
                    TextPager.wrapBuffer.delete(i, i + 2);
                    TextPager.wrapBuffer.insert(i, TextPager.formatArgs[n3++]);
                    ++n2;
                }
            }
            // Line 132 adds n2 back, so after substitution the scan ends at startOffset plus the
            // expanded buffer length.
            textLength = TextPager.wrapBuffer.length() - n2;
        }
        TextPager.wrapBuffer.ensureCapacity(2800);
        char char1 = '\0';
        // An "@x" prefix makes x an extra line-break character. Both prefix characters are
        // skipped.
        if (TextPager.wrapBuffer.length() > 0 && TextPager.wrapBuffer.charAt(0) == '@') {
            char1 = TextPager.wrapBuffer.charAt(1);
            startOffset += 2;
            textLength -= 2;
        }
        TextPager.startOffset = startOffset;
        TextPager.textLength = textLength;
        TextPager.maxWidth = maxWidth;
        TextPager.areaHeight = areaHeight;
        TextPager.font = newFont;
        TextPager.charCell = BitmapFont.fontHeight(newFont);
        TextPager.lineGap = lineGap;
        TextPager.lineCount = 0;
        TextPager.scrollIndex = 0;
        // k lines need k*cell + (k-1)*gap pixels, so k = (h+gap)/(cell+gap). For example, h=100,
        // cell=10 and gap=2 give 8 lines, and the area snaps to 8*12-2 = 94.
        TextPager.visibleLines = (TextPager.areaHeight + TextPager.lineGap) / (TextPager.charCell + TextPager.lineGap);
        TextPager.areaHeight = TextPager.visibleLines * (TextPager.charCell + TextPager.lineGap) - TextPager.lineGap;
        TextPager.wrapWidth = TextPager.maxWidth;
        TextPager.longestLine = 0;
        TextPager.scrollbarShown = scrollbarShown;
        // 7 px at the right are kept for the 5 px scrollbar and its margins.
        final int n4 = 7;
        if (scrollbarShown) {
            TextPager.wrapWidth -= n4;
        }
        // n5 is the current line width and n6 its start. n7 is where a word-wrapped line would
        // resume and n8 is the width of the word since the last space. n10 is the first space of
        // the last space run, and n11 is the previous space.
        int n5 = 0;
        int n6 = startOffset;
        int n7 = startOffset;
        int n8 = 0;
        final int n9 = startOffset + textLength + n2;
        int n10 = startOffset;
        int n11 = startOffset;
        for (int j = startOffset; j < n9; ++j) {
            final char charAt = TextPager.wrapBuffer.charAt(j);
            // Without a prefix char1 is '\0', so only '\n' and NUL end a line.
            if (!isNewline(charAt) && charAt != char1) {
                final int charWidth = BitmapFont.charWidth(charAt, newFont, false);
                final int n12 = n5 + charWidth;
                // Spaces never force a wrap; they may hang past wrapWidth.
                if (isSpace(charAt)) {
                    // n10 moves only on the first space of a run, so a line broken there excludes
                    // all its trailing spaces.
                    if (n11 < j - 1) {
                        n10 = j;
                    }
                    n7 = j + 1;
                    n8 = 0;
                    n11 = j;
                    n5 = n12;
                }
                else if (n12 > TextPager.wrapWidth) {
                    // Break at the last space. The pending word plus this character start the next
                    // line.
                    if (n7 > n6) {
                        TextPager.lineRanges[TextPager.lineCount++] = (n6 << 16 | n10 - n6);
                        n6 = n7;
                        n5 = n8 + charWidth;
                        if (n12 - n8 - charWidth > TextPager.longestLine) {
                            TextPager.longestLine = n12 - n8 - charWidth;
                        }
                    }
                    else {
                        TextPager.lineRanges[TextPager.lineCount++] = (n6 << 16 | j - n6);
                        n6 = j;
                        n5 = charWidth;
                        n7 = j;
                        n8 = charWidth;
                        if (n12 - charWidth > TextPager.longestLine) {
                            TextPager.longestLine = n12 - charWidth;
                        }
                    }
                }
                else {
                    n5 = n12;
                    n8 += charWidth;
                }
            }
            else {
                // An explicit break ends the line before the break character, which is dropped.
                TextPager.lineRanges[TextPager.lineCount++] = (n6 << 16 | j - n6);
                n6 = j + 1;
                if (n5 > TextPager.longestLine) {
                    TextPager.longestLine = n5;
                }
                n5 = 0;
                n7 = j + 1;
                n8 = 0;
            }
        }
        // Trailing text without a final newline becomes the last line. A text ending in a newline
        // adds no empty line.
        if (n5 > 0) {
            TextPager.lineRanges[TextPager.lineCount++] = (n6 << 16 | n9 - n6);
            if (TextPager.longestLine == 0 || n5 > TextPager.longestLine) {
                TextPager.longestLine = n5;
            }
        }
        if (b) {
            if (TextPager.scrollbarShown) {
                TextPager.maxWidth = TextPager.longestLine + n4;
                TextPager.wrapWidth = TextPager.longestLine;
            }
            else {
                TextPager.maxWidth = TextPager.longestLine;
                TextPager.wrapWidth = TextPager.maxWidth;
            }
        }
        // With fewer lines than fit, visibleLines drops to lineCount. Height shrinks only with b.
        if (TextPager.lineCount < TextPager.visibleLines) {
            TextPager.visibleLines = TextPager.lineCount;
            if (b) {
                TextPager.areaHeight = TextPager.visibleLines * (TextPager.charCell + TextPager.lineGap) - TextPager.lineGap;
            }
        }
        return TextPager.visibleLines;
    }
    
    public static final boolean isSpace(final char c) {
        return c == ' ' || c == '\t';
    }
    
    private static boolean isNewline(final char c) {
        return c == '\n';
    }
    
    static void drawText(final Graphics graphics, final int n, final int n2, final int n3) {
        drawTextLines(graphics, n, n2, n3, false);
    }
    
    /**
     * n, n2 is the top-left of the box. Alignment n3 = 2 centres and 3 right-aligns each line
     * against the box width; any other value aligns left.
     */
    static void drawTextLines(final Graphics graphics, final int n, final int n2, final int n3, final boolean b) {
        if (TextPager.lineCount > 0) {
            final int n4 = n2;
            int n5 = n;
            if (n3 == 2) {
                n5 += TextPager.wrapWidth / 2;
            }
            else if (n3 == 3) {
                n5 += TextPager.wrapWidth;
            }
            // When space is reserved for the scrollbar but every line fits, the text is shifted 3
            // px right instead.
            if (TextPager.scrollbarShown && TextPager.lineCount <= TextPager.visibleLines) {
                n5 += 3;
            }
            int i = TextPager.scrollIndex;
            // scrollBy keeps scrollIndex + visibleLines within lineCount, so every entry read here
            // exists.
            final int n6 = TextPager.scrollIndex + TextPager.visibleLines;
            final int n7 = n5;
            int n8 = n4;
            while (i < n6) {
                final int n9 = TextPager.lineRanges[i] >> 16 & 0xFFFF;
                final int n10 = TextPager.lineRanges[i] & 0xFFFF;
                // Blank lines draw nothing but still advance y.
                if (n10 > 0) {
                    drawBufferAligned(graphics, TextPager.wrapBuffer, n9, n10, n7, n8, TextPager.font, n3, b);
                }
                n8 += TextPager.charCell + TextPager.lineGap;
                ++i;
            }
            if (TextPager.scrollbarShown && TextPager.lineCount > TextPager.visibleLines) {
                graphics.setColor(TextPager.white);
                final int n11 = n + TextPager.wrapWidth + 1;
                // Five rows widening by 1 px every second row make an up arrow at the top and a
                // down arrow at the bottom, centred on n11+2.
                for (int j = 0; j < 5; ++j) {
                    graphics.drawLine(n11 + 2 - j / 2, n2 + 1 + j, n11 + 2 + j / 2, n2 + 1 + j);
                    graphics.drawLine(n11 + 2 - j / 2, n2 + TextPager.areaHeight - 1 - j, n11 + 2 + j / 2, n2 + TextPager.areaHeight - 1 - j);
                }
                // The track is the area minus two 5 px arrows and 2 px gaps. For example, with
                // height 94 and 8 of 20 lines visible, the track is 80, the thumb is 32, and at
                // scrollIndex 12 the thumb spans n2+55 to n2+87. The divisor is non-zero because
                // this only runs when lineCount exceeds visibleLines.
                final int n12 = TextPager.areaHeight - 10 - 4;
                final int min = Math.min(TextPager.visibleLines * n12 / TextPager.lineCount, TextPager.areaHeight);
                graphics.fillRect(n11, n2 + 5 + 2 + TextPager.scrollIndex * (n12 - min) / (TextPager.lineCount - TextPager.visibleLines), 5, min);
            }
        }
    }
    
    /**
     * Clamps scrollIndex to [0, lineCount - visibleLines].
     */
    static void scrollBy(final int n) {
        if (n < 0) {
            TextPager.scrollIndex = Math.max(0, TextPager.scrollIndex + n);
        }
        else {
            TextPager.scrollIndex = Math.min(TextPager.lineCount - TextPager.visibleLines, TextPager.scrollIndex + n);
        }
    }
    
    static void drawNumber(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final int n5, final boolean b) {
        TextPager.numberBuffer.setLength(0);
        TextPager.numberBuffer.append(n);
        final int length = TextPager.numberBuffer.length();
        if (b && length >= 4) {
            // Commas go in from the right so earlier indices stay valid: 1234567 becomes
            // "1234,567" and then "1,234,567".
            for (int i = length - 3; i >= (n < 0 ? 2 : 1); i -= 3) {
                TextPager.numberBuffer.insert(i, ',');
            }
        }
        TextPager.numberBuffer.ensureCapacity(64);
        drawBufferAligned(graphics, TextPager.numberBuffer, 0, TextPager.numberBuffer.length(), n2, n3, n4, n5, false);
    }
    
    /**
     * Always groups digits. It returns the shared numberBuffer, which the next number call
     * overwrites.
     */
    static StringBuffer formatNumber(final int n) {
        TextPager.numberBuffer.setLength(0);
        TextPager.numberBuffer.append(n);
        final int length = TextPager.numberBuffer.length();
        if (length >= 4) {
            for (int i = length - 3; i >= (n < 0 ? 2 : 1); i -= 3) {
                TextPager.numberBuffer.insert(i, ',');
            }
        }
        TextPager.numberBuffer.ensureCapacity(64);
        return TextPager.numberBuffer;
    }
    
    static int measureNumber(final int n, final int n2) {
        return measureNumberGrouped(n, n2, false);
    }
    
    static int measureNumberGrouped(final int n, final int n2, final boolean b) {
        TextPager.numberBuffer.setLength(0);
        TextPager.numberBuffer.append(n);
        final int length = TextPager.numberBuffer.length();
        if (b && length >= 4) {
            for (int i = length - 3; i >= (n < 0 ? 2 : 1); i -= 3) {
                TextPager.numberBuffer.insert(i, ',');
            }
        }
        TextPager.numberBuffer.ensureCapacity(64);
        return BitmapFont.bufferWidth(TextPager.numberBuffer, n2, false);
    }
    
    static void drawStringId(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final int n5) {
        drawStringById(graphics, n, n2, n3, n4, n5, false);
    }
    
    static void drawStringById(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final int n5, final boolean b) {
        final String s = TextPager.stringTable[n];
        drawStringAligned(graphics, s, 0, s.length(), n2, n3, n4, n5, b);
    }
    
    static void drawBuffer(final Graphics graphics, final StringBuffer sb, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        drawBufferAligned(graphics, sb, n, n2, n3, n4, n5, n6, false);
    }
    
    /**
     * n3 is the anchor x. Alignment 2 centres the substring on it and 3 ends it there.
     */
    static void drawBufferAligned(final Graphics graphics, final StringBuffer sb, final int n, final int n2, int n3, final int n4, final int n5, final int n6, final boolean b) {
        if (n6 == 2) {
            n3 -= BitmapFont.bufferSubstringWidth(sb, n, n2, n5, b) / 2;
        }
        else if (n6 == 3) {
            n3 -= BitmapFont.bufferSubstringWidth(sb, n, n2, n5, b);
        }
        BitmapFont.drawBufferSubstring(graphics, sb, n, n2, n3, n4, n5, b);
    }
    
    static void drawStringAligned(final Graphics graphics, final String s, final int n, final int n2, int n3, final int n4, final int n5, final int n6, final boolean b) {
        if (n6 == 2) {
            n3 -= BitmapFont.substringWidth(s, n, n2, n5, b) / 2;
        }
        else if (n6 == 3) {
            n3 -= BitmapFont.substringWidth(s, n, n2, n5, b);
        }
        BitmapFont.drawSubstring(graphics, s, n, n2, n3, n4, n5, b);
    }
    
    /**
     * A y of -1 keeps tickerStart. tickerGap is passed where drawBuffer takes the font.
     */
    static void drawTicker(final Graphics graphics, final int n) {
        if (TextPager.tickerBuffer.length() > 0) {
            final boolean b = TextPager.tickerMode == 0 && TextPager.tickerX + TextPager.tickerWidth < TextPager.tickerLimit;
            final boolean b2 = TextPager.tickerMode == 1 && TextPager.tickerX > TextPager.tickerReset;
            if (!b || !b2) {
                int tickerStart = TextPager.tickerStart;
                if (n != -1) {
                    tickerStart = n;
                }
                drawBuffer(graphics, TextPager.tickerBuffer, 0, TextPager.tickerBuffer.length(), TextPager.tickerX, tickerStart, TextPager.tickerGap, 1);
            }
        }
    }
    
    /**
     * Replaces up to n4 "%d" markers with formatArgs in order, in place, and returns the same
     * buffer.
     */
    static StringBuffer applyFormat(final StringBuffer buffer, final int n, final int n2, final int n3, final int n4) {
        if (n4 > 0) {
            int n5 = 0;
            for (int i = 0; i < buffer.length() - 1 && n5 != n4; ++i) {
                if (buffer.charAt(i) == '%' && buffer.charAt(i + 1) == 'd') {
                    buffer.delete(i, i + 2);
                    buffer.insert(i, TextPager.formatArgs[n5++]);
                }
            }
        }
        return buffer;
    }
    
    static void resetTicker() {
        TextPager.tickerX = 0;
        TextPager.tickerStart = 0;
        TextPager.tickerLimit = 0;
        TextPager.tickerReset = 0;
        TextPager.tickerSpeed = 0;
        TextPager.tickerGap = 0;
        TextPager.tickerRepeats = 0;
        TextPager.tickerMode = 0;
        TextPager.tickerLoops = 0;
        TextPager.tickerWidth = 0;
        TextPager.tickerBuffer.setLength(0);
    }
    
    static void startTicker(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final int n10, final int n11) {
        setupTicker(null, null, n, n2, n3, n4, n5, n6, n7, n8, n9, n10, n11);
    }
    
    /**
     * The text comes from string n unless n is -1, then s, then sb. The sign of n2 is ignored:
     * mode 0 scrolls left by negating the speed. Width is measured after substitution so it
     * matches the drawn text.
     */
    private static void setupTicker(final String s, final StringBuffer sb, final int n, final int tickerX, final int tickerStart, final int tickerLimit, final int tickerReset, final int n2, final int tickerGap, final int tickerRepeats, final int tickerMode, final int tickerLoops, final int n3) {
        TextPager.tickerX = tickerX;
        TextPager.tickerStart = tickerStart;
        TextPager.tickerLimit = tickerLimit;
        TextPager.tickerReset = tickerReset;
        TextPager.tickerSpeed = Math.abs(n2);
        TextPager.tickerGap = tickerGap;
        TextPager.tickerRepeats = tickerRepeats;
        TextPager.tickerMode = tickerMode;
        TextPager.tickerLoops = tickerLoops;
        TextPager.tickerBuffer.setLength(0);
        if (n != -1) {
            TextPager.tickerBuffer.append(TextPager.stringTable[n]);
        }
        else if (s != null) {
            TextPager.tickerBuffer.append(s);
        }
        else if (sb != null) {
            TextPager.tickerBuffer.append((Object)sb);
        }
        if (n3 > 0) {
            TextPager.tickerBuffer = applyFormat(TextPager.tickerBuffer, 0, TextPager.tickerBuffer.length(), TextPager.tickerGap, n3);
        }
        TextPager.tickerWidth = BitmapFont.bufferWidth(TextPager.tickerBuffer, TextPager.tickerGap);
        if (TextPager.tickerMode == 0) {
            TextPager.tickerSpeed = -TextPager.tickerSpeed;
        }
    }
    
    /**
     * Each full pass uses one loop and restarts the text. Mode 0 ends once the right edge plus
     * tickerRepeats passes tickerLimit; mode 1 ends once the left edge minus tickerRepeats passes
     * tickerReset. On the last loop all ticker state is cleared. A loop count starting at 0 or
     * below never hits zero, so the ticker keeps repeating.
     */
    static void updateTicker() {
        if (TextPager.tickerBuffer.length() > 0) {
            TextPager.tickerX += TextPager.tickerSpeed;
            if (TextPager.tickerMode == 0) {
                if (TextPager.tickerX + TextPager.tickerWidth + TextPager.tickerRepeats < TextPager.tickerLimit) {
                    --TextPager.tickerLoops;
                    if (TextPager.tickerLoops == 0) {
                        resetTicker();
                    }
                    else {
                        TextPager.tickerX = TextPager.tickerReset;
                    }
                }
            }
            else if (TextPager.tickerMode == 1 && TextPager.tickerX - TextPager.tickerRepeats > TextPager.tickerReset) {
                --TextPager.tickerLoops;
                if (TextPager.tickerLoops == 0) {
                    resetTicker();
                }
                else {
                    TextPager.tickerX = TextPager.tickerLimit - TextPager.tickerWidth;
                }
            }
        }
    }
}
