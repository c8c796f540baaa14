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
    static int tickerY = 0;
    static int tickerLeft = 0;
    static int tickerRight = 0;
    static int tickerSpeed = 0;
    static int tickerFont = 0;
    static int tickerGap = 0;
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
    
    static void loadFonts() {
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
     * Reads count consecutive strings in DataInputStream.readUTF format into slots from first. Any
     * exception is swallowed, and slots not yet reached keep their old value.
     */
    static void readStrings(final String path, final int first, final int count) {
        try {
            final InputStream resourceAsStream = GameView.instance.getClass().getResourceAsStream(path);
            final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
            for (int i = 0; i < count; ++i) {
                TextPager.stringTable[first + i] = dataInputStream.readUTF();
            }
            dataInputStream.close();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Lays out string table entry stringId through lineBuffer and returns the number of visible lines.
     */
    static int measureString(final int stringId, final int maxWidth, final int areaHeight, final int font, final boolean scrollbarShown, final int lineGap, final boolean shrinkToFit, final int argCount) {
        TextPager.lineBuffer.setLength(0);
        return wrapText(TextPager.lineBuffer.append(TextPager.stringTable[stringId]), 0, TextPager.stringTable[stringId].length(), maxWidth, areaHeight, font, scrollbarShown, lineGap, shrinkToFit, argCount);
    }
    
    /**
     * Copies sb into wrapBuffer, fills up to argCount "%d" markers and splits the text into lines no
     * wider than wrapWidth. Returns how many lines fit in areaHeight. With shrinkToFit set, the box shrinks
     * to the longest line.
     */
    static int wrapText(final StringBuffer sb, int startOffset, int textLength, final int maxWidth, final int areaHeight, final int font, final boolean scrollbarShown, final int lineGap, final boolean shrinkToFit, final int argCount) {
        TextPager.wrapBuffer.setLength(0);
        TextPager.wrapBuffer.append((Object) sb);
        int substituted = 0;
        if (argCount > 0) {
            int argIndex = 0;
            for (int i = 0; i < TextPager.wrapBuffer.length() - 1 && substituted != argCount; ++i) {
                if (TextPager.wrapBuffer.charAt(i) == '%' && TextPager.wrapBuffer.charAt(i + 1) == 'd') {
                    TextPager.wrapBuffer.delete(i, i + 2);
                    TextPager.wrapBuffer.insert(i, TextPager.formatArgs[argIndex++]);
                    ++substituted;
                }
            }
            // The scan end below adds substituted back, so after substitution the scan ends at startOffset plus the
            // expanded buffer length.
            textLength = TextPager.wrapBuffer.length() - substituted;
        }
        TextPager.wrapBuffer.ensureCapacity(2800);
        char extraBreak = '\0';
        // An "@x" prefix makes x an extra line-break character. Both prefix characters are
        // skipped.
        if (TextPager.wrapBuffer.length() > 0 && TextPager.wrapBuffer.charAt(0) == '@') {
            extraBreak = TextPager.wrapBuffer.charAt(1);
            startOffset += 2;
            textLength -= 2;
        }
        TextPager.startOffset = startOffset;
        TextPager.textLength = textLength;
        TextPager.maxWidth = maxWidth;
        TextPager.areaHeight = areaHeight;
        TextPager.font = font;
        TextPager.charCell = BitmapFont.fontHeight(font);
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
        final int scrollbarSpace = 7;
        if (scrollbarShown) {
            TextPager.wrapWidth -= scrollbarSpace;
        }
        // resumeOffset is where a word-wrapped line would resume and wordWidth is the width of the word
        // since the last space. spaceRunStart is the first space of the last space run.
        int lineWidth = 0;
        int lineStart = startOffset;
        int resumeOffset = startOffset;
        int wordWidth = 0;
        final int end = startOffset + textLength + substituted;
        int spaceRunStart = startOffset;
        int lastSpace = startOffset;
        for (int j = startOffset; j < end; ++j) {
            final char ch = TextPager.wrapBuffer.charAt(j);
            // Without a prefix extraBreak is '\0', so only '\n' and NUL end a line.
            if (!isNewline(ch) && ch != extraBreak) {
                final int charWidth = BitmapFont.charWidth(ch, font, false);
                final int widthWithChar = lineWidth + charWidth;
                // Spaces never force a wrap; they may hang past wrapWidth.
                if (isSpace(ch)) {
                    // spaceRunStart moves only on the first space of a run, so a line broken there excludes
                    // all its trailing spaces.
                    if (lastSpace < j - 1) {
                        spaceRunStart = j;
                    }
                    resumeOffset = j + 1;
                    wordWidth = 0;
                    lastSpace = j;
                    lineWidth = widthWithChar;
                }
                else if (widthWithChar > TextPager.wrapWidth) {
                    // Break at the last space. The pending word plus this character start the next
                    // line.
                    if (resumeOffset > lineStart) {
                        TextPager.lineRanges[TextPager.lineCount++] = (lineStart << 16 | spaceRunStart - lineStart);
                        lineStart = resumeOffset;
                        lineWidth = wordWidth + charWidth;
                        if (widthWithChar - wordWidth - charWidth > TextPager.longestLine) {
                            TextPager.longestLine = widthWithChar - wordWidth - charWidth;
                        }
                    }
                    else {
                        TextPager.lineRanges[TextPager.lineCount++] = (lineStart << 16 | j - lineStart);
                        lineStart = j;
                        lineWidth = charWidth;
                        resumeOffset = j;
                        wordWidth = charWidth;
                        if (widthWithChar - charWidth > TextPager.longestLine) {
                            TextPager.longestLine = widthWithChar - charWidth;
                        }
                    }
                }
                else {
                    lineWidth = widthWithChar;
                    wordWidth += charWidth;
                }
            }
            else {
                // An explicit break ends the line before the break character, which is dropped.
                TextPager.lineRanges[TextPager.lineCount++] = (lineStart << 16 | j - lineStart);
                lineStart = j + 1;
                if (lineWidth > TextPager.longestLine) {
                    TextPager.longestLine = lineWidth;
                }
                lineWidth = 0;
                resumeOffset = j + 1;
                wordWidth = 0;
            }
        }
        // Trailing text without a final newline becomes the last line. A text ending in a newline
        // adds no empty line.
        if (lineWidth > 0) {
            TextPager.lineRanges[TextPager.lineCount++] = (lineStart << 16 | end - lineStart);
            if (TextPager.longestLine == 0 || lineWidth > TextPager.longestLine) {
                TextPager.longestLine = lineWidth;
            }
        }
        if (shrinkToFit) {
            if (TextPager.scrollbarShown) {
                TextPager.maxWidth = TextPager.longestLine + scrollbarSpace;
                TextPager.wrapWidth = TextPager.longestLine;
            }
            else {
                TextPager.maxWidth = TextPager.longestLine;
                TextPager.wrapWidth = TextPager.maxWidth;
            }
        }
        // With fewer lines than fit, visibleLines drops to lineCount. Height shrinks only with shrinkToFit.
        if (TextPager.lineCount < TextPager.visibleLines) {
            TextPager.visibleLines = TextPager.lineCount;
            if (shrinkToFit) {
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
    
    static void drawText(final Graphics graphics, final int x, final int y, final int align) {
        drawTextLines(graphics, x, y, align, false);
    }
    
    /**
     * x, y is the top-left of the box. Alignment align = 2 centres and 3 right-aligns each line
     * against the box width; any other value aligns left.
     */
    static void drawTextLines(final Graphics graphics, final int x, final int y, final int align, final boolean uAfterQ) {
        if (TextPager.lineCount > 0) {
            int lineX = x;
            if (align == 2) {
                lineX += TextPager.wrapWidth / 2;
            }
            else if (align == 3) {
                lineX += TextPager.wrapWidth;
            }
            // When space is reserved for the scrollbar but every line fits, the text is shifted 3
            // px right instead.
            if (TextPager.scrollbarShown && TextPager.lineCount <= TextPager.visibleLines) {
                lineX += 3;
            }
            int i = TextPager.scrollIndex;
            // scrollBy keeps scrollIndex + visibleLines within lineCount, so every entry read here
            // exists.
            final int end = TextPager.scrollIndex + TextPager.visibleLines;
            int lineY = y;
            while (i < end) {
                final int start = TextPager.lineRanges[i] >> 16 & 0xFFFF;
                final int length = TextPager.lineRanges[i] & 0xFFFF;
                // Blank lines draw nothing but still advance y.
                if (length > 0) {
                    drawBufferAligned(graphics, TextPager.wrapBuffer, start, length, lineX, lineY, TextPager.font, align, uAfterQ);
                }
                lineY += TextPager.charCell + TextPager.lineGap;
                ++i;
            }
            if (TextPager.scrollbarShown && TextPager.lineCount > TextPager.visibleLines) {
                graphics.setColor(TextPager.white);
                final int barX = x + TextPager.wrapWidth + 1;
                // Five rows widening by 1 px every second row make an up arrow at the top and a
                // down arrow at the bottom, centred on barX+2.
                for (int j = 0; j < 5; ++j) {
                    graphics.drawLine(barX + 2 - j / 2, y + 1 + j, barX + 2 + j / 2, y + 1 + j);
                    graphics.drawLine(barX + 2 - j / 2, y + TextPager.areaHeight - 1 - j, barX + 2 + j / 2, y + TextPager.areaHeight - 1 - j);
                }
                // The track is the area minus two 5 px arrows and 2 px gaps. For example, with
                // height 94 and 8 of 20 lines visible, the track is 80, the thumb is 32, and at
                // scrollIndex 12 the thumb spans y+55 to y+87. The divisor is non-zero because
                // this only runs when lineCount exceeds visibleLines.
                final int trackHeight = TextPager.areaHeight - 10 - 4;
                final int thumbHeight = Math.min(TextPager.visibleLines * trackHeight / TextPager.lineCount, TextPager.areaHeight);
                graphics.fillRect(barX, y + 5 + 2 + TextPager.scrollIndex * (trackHeight - thumbHeight) / (TextPager.lineCount - TextPager.visibleLines), 5, thumbHeight);
            }
        }
    }
    
    /**
     * Clamps scrollIndex to [0, lineCount - visibleLines].
     */
    static void scrollBy(final int delta) {
        if (delta < 0) {
            TextPager.scrollIndex = Math.max(0, TextPager.scrollIndex + delta);
        }
        else {
            TextPager.scrollIndex = Math.min(TextPager.lineCount - TextPager.visibleLines, TextPager.scrollIndex + delta);
        }
    }
    
    static void drawNumber(final Graphics graphics, final int value, final int x, final int y, final int font, final int align, final boolean grouped) {
        TextPager.numberBuffer.setLength(0);
        TextPager.numberBuffer.append(value);
        final int length = TextPager.numberBuffer.length();
        if (grouped && length >= 4) {
            // Commas go in from the right so earlier indices stay valid: 1234567 becomes
            // "1234,567" and then "1,234,567".
            for (int i = length - 3; i >= (value < 0 ? 2 : 1); i -= 3) {
                TextPager.numberBuffer.insert(i, ',');
            }
        }
        TextPager.numberBuffer.ensureCapacity(64);
        drawBufferAligned(graphics, TextPager.numberBuffer, 0, TextPager.numberBuffer.length(), x, y, font, align, false);
    }
    
    /**
     * Always groups digits. It returns the shared numberBuffer, which the next number call
     * overwrites.
     */
    static StringBuffer formatNumber(final int value) {
        TextPager.numberBuffer.setLength(0);
        TextPager.numberBuffer.append(value);
        final int length = TextPager.numberBuffer.length();
        if (length >= 4) {
            for (int i = length - 3; i >= (value < 0 ? 2 : 1); i -= 3) {
                TextPager.numberBuffer.insert(i, ',');
            }
        }
        TextPager.numberBuffer.ensureCapacity(64);
        return TextPager.numberBuffer;
    }
    
    static int measureNumber(final int value, final int font) {
        return measureNumberGrouped(value, font, false);
    }
    
    static int measureNumberGrouped(final int value, final int font, final boolean grouped) {
        TextPager.numberBuffer.setLength(0);
        TextPager.numberBuffer.append(value);
        final int length = TextPager.numberBuffer.length();
        if (grouped && length >= 4) {
            for (int i = length - 3; i >= (value < 0 ? 2 : 1); i -= 3) {
                TextPager.numberBuffer.insert(i, ',');
            }
        }
        TextPager.numberBuffer.ensureCapacity(64);
        return BitmapFont.bufferWidth(TextPager.numberBuffer, font, false);
    }
    
    static void drawStringId(final Graphics graphics, final int id, final int x, final int y, final int font, final int align) {
        drawStringById(graphics, id, x, y, font, align, false);
    }
    
    static void drawStringById(final Graphics graphics, final int id, final int x, final int y, final int font, final int align, final boolean uAfterQ) {
        final String text = TextPager.stringTable[id];
        drawStringAligned(graphics, text, 0, text.length(), x, y, font, align, uAfterQ);
    }
    
    static void drawBuffer(final Graphics graphics, final StringBuffer sb, final int start, final int length, final int x, final int y, final int font, final int align) {
        drawBufferAligned(graphics, sb, start, length, x, y, font, align, false);
    }
    
    /**
     * x is the anchor x. Alignment 2 centres the substring on it and 3 ends it there.
     */
    static void drawBufferAligned(final Graphics graphics, final StringBuffer sb, final int start, final int length, int x, final int y, final int font, final int align, final boolean uAfterQ) {
        if (align == 2) {
            x -= BitmapFont.bufferSubstringWidth(sb, start, length, font, uAfterQ) / 2;
        }
        else if (align == 3) {
            x -= BitmapFont.bufferSubstringWidth(sb, start, length, font, uAfterQ);
        }
        BitmapFont.drawBufferSubstring(graphics, sb, start, length, x, y, font, uAfterQ);
    }
    
    static void drawStringAligned(final Graphics graphics, final String text, final int start, final int length, int x, final int y, final int font, final int align, final boolean uAfterQ) {
        if (align == 2) {
            x -= BitmapFont.substringWidth(text, start, length, font, uAfterQ) / 2;
        }
        else if (align == 3) {
            x -= BitmapFont.substringWidth(text, start, length, font, uAfterQ);
        }
        BitmapFont.drawSubstring(graphics, text, start, length, x, y, font, uAfterQ);
    }
    
    /**
     * A y of -1 keeps tickerY.
     */
    static void drawTicker(final Graphics graphics, final int y) {
        if (TextPager.tickerBuffer.length() > 0) {
            final boolean offLeft = TextPager.tickerMode == 0 && TextPager.tickerX + TextPager.tickerWidth < TextPager.tickerLeft;
            final boolean offRight = TextPager.tickerMode == 1 && TextPager.tickerX > TextPager.tickerRight;
            if (!offLeft || !offRight) {
                int drawY = TextPager.tickerY;
                if (y != -1) {
                    drawY = y;
                }
                drawBuffer(graphics, TextPager.tickerBuffer, 0, TextPager.tickerBuffer.length(), TextPager.tickerX, drawY, TextPager.tickerFont, 1);
            }
        }
    }
    
    /**
     * Replaces up to count "%d" markers with formatArgs in order, in place, and returns the same
     * buffer.
     */
    static StringBuffer applyFormat(final StringBuffer buffer, final int start, final int length, final int font, final int count) {
        if (count > 0) {
            int argIndex = 0;
            for (int i = 0; i < buffer.length() - 1 && argIndex != count; ++i) {
                if (buffer.charAt(i) == '%' && buffer.charAt(i + 1) == 'd') {
                    buffer.delete(i, i + 2);
                    buffer.insert(i, TextPager.formatArgs[argIndex++]);
                }
            }
        }
        return buffer;
    }
    
    static void resetTicker() {
        TextPager.tickerX = 0;
        TextPager.tickerY = 0;
        TextPager.tickerLeft = 0;
        TextPager.tickerRight = 0;
        TextPager.tickerSpeed = 0;
        TextPager.tickerFont = 0;
        TextPager.tickerGap = 0;
        TextPager.tickerMode = 0;
        TextPager.tickerLoops = 0;
        TextPager.tickerWidth = 0;
        TextPager.tickerBuffer.setLength(0);
    }
    
    static void startTicker(final int stringId, final int x, final int y, final int left, final int right, final int speed, final int font, final int gap, final int mode, final int loops, final int argCount) {
        setupTicker(null, null, stringId, x, y, left, right, speed, font, gap, mode, loops, argCount);
    }
    
    /**
     * The text comes from string stringId unless stringId is -1, then text, then buffer. The sign of speed is ignored:
     * mode 0 scrolls left by negating the speed. Width is measured after substitution so it
     * matches the drawn text.
     */
    private static void setupTicker(final String text, final StringBuffer buffer, final int stringId, final int tickerX, final int tickerY, final int tickerLeft, final int tickerRight, final int speed, final int tickerFont, final int tickerGap, final int tickerMode, final int tickerLoops, final int argCount) {
        TextPager.tickerX = tickerX;
        TextPager.tickerY = tickerY;
        TextPager.tickerLeft = tickerLeft;
        TextPager.tickerRight = tickerRight;
        TextPager.tickerSpeed = Math.abs(speed);
        TextPager.tickerFont = tickerFont;
        TextPager.tickerGap = tickerGap;
        TextPager.tickerMode = tickerMode;
        TextPager.tickerLoops = tickerLoops;
        TextPager.tickerBuffer.setLength(0);
        if (stringId != -1) {
            TextPager.tickerBuffer.append(TextPager.stringTable[stringId]);
        }
        else if (text != null) {
            TextPager.tickerBuffer.append(text);
        }
        else if (buffer != null) {
            TextPager.tickerBuffer.append((Object)buffer);
        }
        if (argCount > 0) {
            TextPager.tickerBuffer = applyFormat(TextPager.tickerBuffer, 0, TextPager.tickerBuffer.length(), TextPager.tickerFont, argCount);
        }
        TextPager.tickerWidth = BitmapFont.bufferWidth(TextPager.tickerBuffer, TextPager.tickerFont);
        if (TextPager.tickerMode == 0) {
            TextPager.tickerSpeed = -TextPager.tickerSpeed;
        }
    }
    
    /**
     * Each full pass uses one loop and restarts the text. Mode 0 ends once the right edge plus
     * tickerGap passes tickerLeft; mode 1 ends once the left edge minus tickerGap passes
     * tickerRight. On the last loop all ticker state is cleared. A loop count starting at 0 or
     * below never hits zero, so the ticker keeps repeating.
     */
    static void updateTicker() {
        if (TextPager.tickerBuffer.length() > 0) {
            TextPager.tickerX += TextPager.tickerSpeed;
            if (TextPager.tickerMode == 0) {
                if (TextPager.tickerX + TextPager.tickerWidth + TextPager.tickerGap < TextPager.tickerLeft) {
                    --TextPager.tickerLoops;
                    if (TextPager.tickerLoops == 0) {
                        resetTicker();
                    }
                    else {
                        TextPager.tickerX = TextPager.tickerRight;
                    }
                }
            }
            else if (TextPager.tickerMode == 1 && TextPager.tickerX - TextPager.tickerGap > TextPager.tickerRight) {
                --TextPager.tickerLoops;
                if (TextPager.tickerLoops == 0) {
                    resetTicker();
                }
                else {
                    TextPager.tickerX = TextPager.tickerLeft - TextPager.tickerWidth;
                }
            }
        }
    }
}
