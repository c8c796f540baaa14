// Floating text popups (numbers and labels).
public class FloatingText {
    static int[] centerX;
    static int[] posY;
    static int[] textWidth;
    static int[] frameAge;
    static int[] lifeFrames;
    static int[] styleType;
    static int[] font;
    static StringBuffer[] texts;
    static long activeMask = 0L;
    static int lastX = 0;
    static int lastY = 0;

    static {
        centerX = new int[24];
        posY = new int[24];
        textWidth = new int[24];
        frameAge = new int[24];
        lifeFrames = new int[24];
        styleType = new int[24];
        font = new int[24];
        texts = new StringBuffer[24];
    }

    // Initializes the floating text slots and reusable buffers.
    static void initSlots() {
        for (int i = 0; i < 24; i++) {
            centerX[i] = -1;
            texts[i] = new StringBuffer(32);
        }
    }

    // Adds a numeric float.
    static int addValue(int x, int y, int number, int lifeFrames, int styleType, int font, boolean reserveOnly) {
        return spawnFloat(x, y, -1, null, number, lifeFrames, styleType, font, reserveOnly);
    }

    // Adds a text float.
    static int addText(int x, int y, StringBuffer text, int lifeFrames, int styleType, int font, boolean reserveOnly) {
        return spawnFloat(x, y, -1, text, -1, lifeFrames, styleType, font, reserveOnly);
    }

    // Adds a text float sourced from an index in string table.
    static int addIndexedText(int x, int y, int stringIndex, int lifeFrames, int styleType, int font, boolean reserveOnly) {
        return spawnFloat(x, y, stringIndex, null, -1, lifeFrames, styleType, font, reserveOnly);
    }

    // Creates a float entry in a free slot; unless reserveOnly is set, it is moved to avoid other active floats.
    // Returns the resulting y position.
    private static int spawnFloat(int x, int y, int stringIndex, StringBuffer text, int number, int lifeFrames, int styleType, int font, boolean reserveOnly) {
        for (int i = 0; i < centerX.length; i++) {
            if (centerX[i] == -1) {
                frameAge[i] = 0;
                texts[i].setLength(0);
                if (number != -1) {
                    texts[i].append(number);
                } else if (stringIndex != -1) {
                    texts[i].append(TextPager.stringTable[stringIndex]);
                } else {
                    texts[i].append((Object) text);
                }
                FloatingText.lifeFrames[i] = lifeFrames;
                FloatingText.styleType[i] = styleType;
                FloatingText.font[i] = font;
                int length = texts[i].length();
                if (styleType == 2) {
                    int sum = 0;
                    int width = 0;
                    for (int j = length - 1; j >= 0; j--) {
                        int digit = 0;
                        if (texts[i].charAt(j) == '+') {
                            digit = 10;
                        } else {
                            digit = texts[i].charAt(j) - 48;
                        }
                        sum += "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002"
                                .charAt(digit * 2 + 1);
                    }
                    textWidth[i] = sum;
                } else {
                    textWidth[i] = BitmapFont.bufferWidth(texts[i], FloatingText.font[i]);
                }
                int tx = Math.max(0, x - textWidth[i] / 2);
                tx = Math.min(124 - textWidth[i], tx);
                int ty = Math.max(0, y);
                if (font != -1) {
                    if (!reserveOnly) {
                        ty = Math.min(104 - 2 * BitmapFont.fontHeight(font), ty);
                    } else {
                        ty = Math.min(104 - BitmapFont.fontHeight(font), ty);
                    }
                }
                if (!reserveOnly) {
                    activeMask |= 1L << i;
                    int height = 2 * GameView.getImageHeight(65);
                    if (font != -1) {
                        height = 2 * BitmapFont.fontHeight(font);
                    }
                    resolveOverlaps(i, tx, ty, textWidth[i], height);
                    centerX[i] = lastX;
                    posY[i] = ty = lastY;
                } else {
                    centerX[i] = tx + textWidth[i] / 2;
                    posY[i] = ty;
                }
                return ty;
            }
        }
        return 0;
    }

    // Tries to reserve a space for a text float, nudging upward on conflict.
    static boolean resolveOverlaps(int index, int x, int y, int textWidth, int textHeight) {
        int tx = x;
        int ty = y;
        int tw = textWidth;
        boolean overlaps = false;
        lastX = tx + tw / 2;
        lastY = ty;
        for (int i = 0; i < centerX.length; i++) {
            if (centerX[i] != -1 && (activeMask & 1L << i) != 0L && CollisionSolver.boxesOverlap(tx, ty, tw, textHeight, centerX[i] - FloatingText.textWidth[i] / 2, posY[i], FloatingText.textWidth[i], BitmapFont.fontHeight(font[i]))) {
                ty -= textHeight / 2;
                i = -1;
            }
        }
        lastX = tx + tw / 2;
        lastY = ty;
        return overlaps;
    }

    // Marks the area of each active float for redraw, moves rising floats up and ages them.
    static void updateAll() {
        for (int i = 0; i < centerX.length; i++) {
            if (centerX[i] != -1) {
                if (styleType[i] == 2) {
                    int bgHeight = GameView.getImageHeight(65) / 4;
                    MapRenderer.addClipRect(centerX[i] - textWidth[i] / 2, posY[i], textWidth[i] + 1, bgHeight, false);
                } else {
                    if (styleType[i] == 0) {
                        MapRenderer.addClipRect(centerX[i] - textWidth[i] / 2, posY[i] - 0, textWidth[i] + 1, BitmapFont.fontHeight(font[i]), false);
                    } else {
                        MapRenderer.addClipRect(centerX[i] - textWidth[i] / 2, posY[i], textWidth[i] + 1, BitmapFont.fontHeight(font[i]), false);
                    }
                    if (styleType[i] == 1) {
                        posY[i]--;
                    }
                }
                frameAge[i]++;
                lifeFrames[i]--;
            }
        }
    }

    // Clears expired or all floating texts.
    static void expireSlots(boolean forceAll) {
        for (int i = 0; i < centerX.length; i++) {
            if (forceAll || centerX[i] != -1) {
                if (forceAll || lifeFrames[i] <= 0) {
                    centerX[i] = -1;
                    activeMask &= ~(1L << i);
                }
            }
        }
    }
}
