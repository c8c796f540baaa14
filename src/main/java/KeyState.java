import javax.microedition.lcdui.Graphics;

class KeyState {
    private static int heldKeys = 0;
    private static int releasedKeys = 0;
    private static int pressedKeys = 0;
    private static int activeKeys = 0;
    private static boolean numericMode = false;
    static int lastKey = 0;
    static int heldFrames = 0;
    private static int softKeyMargin = 0;
    static String[] keyNames;
    static int[] actionSides;
    static int[] softKeyActions = new int[2];
    static final int[] pairBits = new int[2];

    static int pressed, held, triggered;

    static int softKeyHeight;
    static int mismatchCount = 0;
    static boolean stable = true;

    static {
        pairBits[0] = 2;
        pairBits[1] = 4;
    }

    static void initSoftKeyHeight() {
        softKeyHeight = BitmapFont.fontHeight(6);
    }

    private static int keyToMask(int key) {
        int mask = 0;

        for (int i = 0; i < "".length(); i++) {
            if (key == "".charAt(i)) {
                return mask;
            }
        }

        switch (key) {
            case 35: // '#'
                mask |= 2048;
                break;
            case 42: // '*'
                mask |= 1024;
                break;
            case 48: // '0'
            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
            case 53: // '5'
            case 54: // '6'
            case 55: // '7'
            case 56: // '8'
            case 57: // '9'
                mask |= 1 << key - 48;
                break;
            default:
                break;
        }

        if (!numericMode || key < 48 || key > 57) {
            boolean matched = false;

            for (int i = 0; i < "\ufffa\ufff9123456789".length(); i++) {
                // compared as short so that negative key codes can match
                if (key == (short) "\ufffa\ufff9123456789".charAt(i)) {
                    mask |= 1 << "\u0016\u0017\u0001\u000e\u0003\u000c\u0010\015\u0007\u000f\u0009".charAt(i);
                    matched = true;
                }
            }

            int action = 0;
            if (GameView.instance != null) {
                try {
                    action = GameView.instance.getGameAction(key);
                } catch (IllegalArgumentException ignored) {
                    // Key not supported by device
                }
            }

            if (!matched) {
                switch (action) {
                    case 1: // UP
                        mask |= 16384;
                        break;
                    case 2: // LEFT
                        mask |= 4096;
                        break;
                    case 5: // RIGHT
                        mask |= 8192;
                        break;
                    case 6: // DOWN
                        mask |= 32768;
                        break;
                    case 8: // FIRE
                        mask |= 65536;
                        break;
                    default:
                        break;
                }
            }
        }

        if ((mask & 4194304) != 0 && softKeyActions[0] < 0) {
            mask &= ~4194304;
        }

        if ((mask & 8388608) != 0 && softKeyActions[1] < 0) {
            mask &= ~8388608;
        }

        return mask;
    }

    static void pressKey(int key) {
        int mask = keyToMask(key);
        pressedKeys |= mask;
        heldKeys |= mask;
        lastKey = key;
        activeKeys |= mask;
    }

    static int takePressedKeys() {
        int bits = pressedKeys;
        pressedKeys = 0;
        return bits;
    }

    static int getActiveKeys() {
        return activeKeys;
    }

    static int takeReleasedKeys() {
        int bits = releasedKeys;
        releasedKeys = 0;
        return bits;
    }

    static void latch() {
        pressed = takePressedKeys();
        held = getActiveKeys();
        triggered = takeReleasedKeys();
        heldFrames = held != 0 ? heldFrames + 1 : 0;
    }

    static void releaseKey(int key) {
        releasedKeys |= heldKeys & keyToMask(key);
        heldKeys &= ~keyToMask(key);
        activeKeys &= ~keyToMask(key);
    }

    static void loadKeyNames(String nameIds, String sideCodes) {
        if (keyNames == null || keyNames.length != nameIds.length()) {
            keyNames = new String[nameIds.length()];
        }

        actionSides = new int[sideCodes.length()];

        int i;
        for (i = 0; i < actionSides.length; i++) {
            actionSides[i] = sideCodes.charAt(i);
        }

        for (i = 0; i < keyNames.length; i++) {
            keyNames[i] = TextPager.stringTable[nameIds.charAt(i)];
        }
    }

    static void clearSoftKeys() {
        for (int i = 0; i < 2; i++) {
            softKeyActions[i] = -1;
        }
    }

    static void bindSoftKey(int action) {
        softKeyActions[actionSides[action]] = action;
    }

    static void updateStability(int left, int right) {
        if (left == 2 && right == -1 || left == -1 && right == 2) {
            ++mismatchCount;
            if (mismatchCount >= 5) {
                stable = false;
                if (mismatchCount >= 10) {
                    mismatchCount = 0;
                    stable = true;
                }
            }
        } else {
            stable = true;
        }
    }

    static void paintSoftKeys(Graphics g, int left, int right, int bottom) {
        left = softKeyActions[0];
        right = softKeyActions[1];
        updateStability(left, right);
        ScreenPainter.paintCounters(g, left, right);
    }

    static int softKeyBarHeight() {
        return GameView.hasSoftKeys ? softKeyHeight + softKeyMargin * 2 : 0;
    }

    static void clearKeys() {
        activeKeys = heldKeys = pressedKeys = 0;
    }
}
