/*
 * Measures and draws text in two kinds of font that share one id space. Ids below builtinCount
 * pick a bitmap font whose glyphs are cut from an image slot, and higher ids pick a native MIDP
 * Font at index fontId - builtinCount. load has to run first, because every other method reads the
 * parallel per-font arrays it fills from the "/f" resource. For bitmap fonts, findGlyphOffset
 * turns a character into an offset into that font's metrics string, and charWidth and drawChar
 * read the glyph's source position and width from there, falling back to the default font for
 * characters the font does not map. The string, buffer and substring methods add up per-character
 * widths, and the draw variants also move x along by each returned width.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BitmapFont {

    /**
     * The resource starts with a count byte, then for each bitmap font an unsigned short image
     * slot, a height byte, an uppercase-only flag byte and two UTF strings (metrics, ranges).
     * After that comes a second count byte, then per native font size, style and face bit bytes
     * plus an int color. Any read failure is swallowed and leaves the arrays filled only as far as
     * reading got.
     */
    static void load() {
        try {
            Runtime.getRuntime().gc();
            InputStream is = GameView.instance.getClass()
                    .getResourceAsStream("/f");
            DataInputStream in = new DataInputStream(is);

            // Counts are read as unsigned bytes, so there can be 0 to 255 fonts of each kind. A
            // count of zero skips the block and leaves its arrays unassigned.
            builtinCount = in.readByte() & 0xFF;
            if (builtinCount > 0) {
                glyphMetrics   = new String[builtinCount];
                glyphRanges    = new String[builtinCount];
                glyphHeights   = new int[builtinCount];
                glyphUpperCase = new boolean[builtinCount];
                glyphImageIds  = new int[builtinCount];
                for (int i = 0; i < builtinCount; i++) {
                    // Index into GameView.imageSlots of the slot holding this font's glyph sheet,
                    // read unsigned.
                    glyphImageIds[i] = in.readShort() & 0xFFFF;
                    glyphHeights[i]  = in.readByte() & 0xFF;
                    // Any nonzero byte marks the font as holding only capitals, and
                    // findGlyphOffset then folds lowercase input before lookup.
                    glyphUpperCase[i] = (in.readByte() & 0xFF) != 0;
                    // Metrics hold three chars per glyph (source x, source y, width), and ranges
                    // hold lo/hi char pairs listed in the same glyph order.
                    glyphMetrics[i]  = in.readUTF();
                    glyphRanges[i]   = in.readUTF();
                }
            }

            customFontCount = in.readByte() & 0xFF;
            if (customFontCount > 0) {
                fonts      = new Font[customFontCount];
                fontColors = new int[customFontCount];
                for (int i = 0; i < customFontCount; i++) {
                    // Only the lowest set size bit counts: bits 0, 1 and 2 map through sizeFlags
                    // to SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE, and with no bit set the size
                    // stays 0, which is SIZE_MEDIUM. Example: 0x06 has bits 1 and 2 set, so the
                    // loop stops at bit 1 and picks medium.
                    byte sizeBits = in.readByte();
                    int fontSize = 0;
                    for (int j = 0; j < sizeFlags.length; j++) {
                        if ((sizeBits & (1 << j)) != 0) {
                            fontSize = sizeFlags[j];
                            break;
                        }
                    }
                    int fontStyle = 0;
                    byte styleBits = in.readByte();
                    // Style bits combine rather than compete: 0x06 ORs styleFlags[1] and [2] into
                    // 1 | 2, bold italic. Bit 0 adds 0 (plain), so it changes nothing.
                    for (int j = 0; j < styleFlags.length; j++) {
                        if ((styleBits & (1 << j)) != 0) {
                            fontStyle |= styleFlags[j];
                        }
                    }
                    int fontFace = 0;
                    byte faceBits = in.readByte();
                    // As with size, the lowest set bit picks the face (system, monospace or
                    // proportional), and with no bit set the face stays system (0).
                    for (int j = 0; j < faceFlags.length; j++) {
                        if ((faceBits & (1 << j)) != 0) {
                            fontFace = faceFlags[j];
                            break;
                        }
                    }
                    // A negative color tells drawChar to keep whatever color the Graphics already
                    // has.
                    fontColors[i] = in.readInt();
                    fonts[i] = Font.getFont(fontFace, fontStyle, fontSize);
                }
            }
            in.close();
            in = null;
            is = null;
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the glyph's offset into glyphMetrics[fontId], or -1 when c falls in no range. The
     * ranges are walked in order, and idx counts the glyphs in the ranges already passed, so the
     * glyph index is idx plus the distance from lo, times 3 chars per glyph. Example: with ranges
     * "AZaz" and c = 'b', the first pair adds 26 and the second matches with 26 + 1 = 27, giving
     * offset 81.
     */
    private static int findGlyphOffset(char c, int fontId) {
        // In an uppercase-only font, letters are folded to capitals before lookup, but 'ß' is left
        // out of the folding and is matched as written.
        if (glyphUpperCase[fontId] && c != 'ß') {
            c = Character.toUpperCase(c);
        }
        String ranges = glyphRanges[fontId];
        int len = ranges.length();
        int idx = 0;
        for (int pos = 0; pos < len; pos += 2) {
            char lo = ranges.charAt(pos);
            char hi = ranges.charAt(pos + 1);
            if (c >= lo && c <= hi) {
                return (idx + c - lo) * 3;
            }
            idx += hi - lo + 1;
        }
        return -1;
    }

    /**
     * Bitmap fonts report their stored height, while native ids use getHeight of the Font at
     * fontId - builtinCount.
     */
    static int fontHeight(int fontId) {
        if (fontId < builtinCount) {
            return glyphHeights[fontId];
        }
        return fonts[fontId - builtinCount].getHeight();
    }

    static int charWidth(char c, int fontId, boolean uAfterQ) {
        int w = 0;
        if (fontId < builtinCount) {
            int off = findGlyphOffset(c, fontId);
            if (off >= 0) {
                // The third metric char of a glyph is its advance width in pixels.
                w = glyphMetrics[fontId].charAt(off + 2);
            } else {
                // Characters missing from the bitmap font are measured with the default font,
                // which matches the fallback drawChar uses to draw them.
                w = defaultFont.charWidth(c);
            }
        } else {
            w = fonts[fontId - builtinCount].charWidth(c);
        }
        // With uAfterQ set, a q is measured together with the u after it. The inner call ends
        // because u is not q.
        if (uAfterQ && Character.toLowerCase(c) == 'q') {
            w += charWidth('u', fontId, uAfterQ);
        }
        return w;
    }

    static int charAdvance(char c, int fontId) {
        return charWidth(c, fontId, false);
    }

    /**
     * Sums charWidth over every char, so an empty string gives 0. With uAfterQ each q also adds a
     * u's width, so "qa" measures as q + u + a.
     */
    static int stringWidth(String s, int fontId, boolean uAfterQ) {
        int w = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            w += charWidth(s.charAt(i), fontId, uAfterQ);
        }
        return w;
    }

    static int stringWidth(String s, int fontId) {
        return stringWidth(s, fontId, false);
    }

    /**
     * Same sum as stringWidth, taken over a StringBuffer's current contents.
     */
    static int bufferWidth(StringBuffer buf, int fontId, boolean uAfterQ) {
        int w = 0;
        int len = buf.length();
        for (int i = 0; i < len; i++) {
            w += charWidth(buf.charAt(i), fontId, uAfterQ);
        }
        return w;
    }

    static int bufferWidth(StringBuffer buf, int fontId) {
        return bufferWidth(buf, fontId, false);
    }

    /**
     * Measures the chars from start to start + count - 1. The caller has to keep that span inside
     * s, because charAt throws for an index outside it.
     */
    static int substringWidth(String s, int start, int count,
                               int fontId, boolean uAfterQ) {
        int w = 0;
        int end = start + count;
        for (int i = start; i < end; i++) {
            w += charWidth(s.charAt(i), fontId, uAfterQ);
        }
        return w;
    }

    static int bufferSubstringWidth(StringBuffer buf, int start, int count,
                                     int fontId, boolean uAfterQ) {
        int w = 0;
        int end = start + count;
        for (int i = start; i < end; i++) {
            w += charWidth(buf.charAt(i), fontId, uAfterQ);
        }
        return w;
    }

    /**
     * Draws one char with its top-left corner at (x, y) and returns the advance, so a caller can
     * place the next char at x plus the result.
     */
    static int drawChar(Graphics g, char c, int x, int y,
                        int fontId, boolean uAfterQ) {
        int w = 0;
        if (fontId < builtinCount) {
            int off = findGlyphOffset(c, fontId);
            if (off >= 0) {
                w = glyphMetrics[fontId].charAt(off + 2);
                // The clip is saved here because clipRect can only narrow it. Restoring it
                // afterwards keeps later drawing from being confined to this glyph cell.
                int sx = g.getClipX();
                int sy = g.getClipY();
                int sw = g.getClipWidth();
                int sh = g.getClipHeight();
                // Intersecting the clip with the glyph cell (width w, font height) lets the whole
                // glyph sheet be drawn while only this one glyph shows.
                g.clipRect(x, y, w, glyphHeights[fontId]);
                // The sheet is shifted left and up by the glyph's source position so that this
                // point lands on (x, y). Anchor 20 is Graphics.TOP | Graphics.LEFT.
                GameView.drawImageSlot(g, glyphImageIds[fontId],
                        x - glyphMetrics[fontId].charAt(off + 0),
                        y - glyphMetrics[fontId].charAt(off + 1),
                        20);
                g.setClip(sx, sy, sw, sh);
            } else {
                // The fallback sets the default font on g, and that font stays set after the
                // method returns.
                g.setFont(defaultFont);
                g.drawChar(c, x, y, 20);
                w = defaultFont.charWidth(c);
            }
        } else {
            int idx = fontId - builtinCount;
            Font font = fonts[idx];
            g.setFont(font);
            // Only non-negative colors are applied, so a negative entry draws in whatever color g
            // already has.
            if (fontColors[idx] >= 0) {
                g.setColor(fontColors[idx]);
            }
            g.drawChar(c, x, y, 20);
            w = font.charWidth(c);
        }
        if (uAfterQ && Character.toLowerCase(c) == 'q') {
            // The u is drawn right after the q at x + w, with uAfterQ false, and its width is
            // added to the returned advance.
            w += drawChar(g, 'u', x + w, y, fontId, false);
        }
        return w;
    }

    static int drawChar(Graphics g, char c, int x, int y, int fontId) {
        return drawChar(g, c, x, y, fontId, false);
    }

    static int drawString(Graphics g, String text, int x, int y,
                          int fontId, boolean uAfterQ) {
        return drawSubstring(g, text, 0, text.length(),
                x, y, fontId, uAfterQ);
    }

    static int drawString(Graphics g, String text, int x, int y, int fontId) {
        return drawString(g, text, x, y, fontId, false);
    }

    /**
     * Each char is drawn at x plus the width drawn so far, and the total width is returned. A
     * count of 0 draws nothing and returns 0.
     */
    static int drawSubstring(Graphics g, String s, int start, int count,
                             int x, int y, int fontId, boolean uAfterQ) {
        int w = 0;
        int end = start + count;
        for (int i = start; i < end; i++) {
            w += drawChar(g, s.charAt(i), x + w, y, fontId, uAfterQ);
        }
        return w;
    }

    static int drawBufferSubstring(Graphics g, StringBuffer buf,
                                    int start, int count,
                                    int x, int y, int fontId, boolean uAfterQ) {
        int w = 0;
        int end = start + count;
        for (int i = start; i < end; i++) {
            w += drawChar(g, buf.charAt(i), x + w, y, fontId, uAfterQ);
        }
        return w;
    }

    /**
     * These tables map resource bit positions to MIDP Font constants: sizes SMALL, MEDIUM and
     * LARGE; styles PLAIN, BOLD, ITALIC and UNDERLINED; faces SYSTEM, MONOSPACE and PROPORTIONAL.
     */
    static final int[] sizeFlags  = {8, 0, 16};
    static final int[] styleFlags = {0, 1, 2, 4};
    static final int[] faceFlags  = {0, 32, 64};

    /**
     * Font used for characters that a bitmap font does not cover.
     */
    static Font   defaultFont = Font.getDefaultFont();
    static Font[] fonts;
    static String[] glyphMetrics;
    static String[] glyphRanges;
    static int[]    glyphImageIds;
    static int[]    glyphHeights;
    static int[]    fontColors;
    static boolean[] glyphUpperCase;
    /**
     * Number of bitmap fonts, which is also the first id that refers to a native font.
     */
    static int builtinCount;
    static int customFontCount;
}
