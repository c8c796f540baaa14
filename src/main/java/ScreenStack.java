/**
 * The menu screen stack: which screen (0..62, 65535 = none; 0/1 = playing) is shown, the cursor
 * and opener of every screen, the layers ScreenPainter must repaint, the per-screen and item
 * tables, and the per-frame key handling of the menus.
 */
public class ScreenStack {
    /** Type code per screen (1 carousel, 2 list, 3 none, 5/6 text, 7/8 option chooser, ...). */
    static final String screenTypes = "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010";
    /** Default action per screen (FIRE on text screens, the back key everywhere). */
    static final String defaultActions = "\u0000\u0000\u0000\u0054\u0054\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0055\u006f\u0070\u0055\u0055\u0053\u0070\u0053\u0054\u0002\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u006a\u006a\u0000\u0054\u0054\u0024\u0024\u0024\u0054\u0054\u0054\u0054\u006a\u006a\u006a\u006a\u0054\u0078\u0000\u0054\u0055\u0054\u0054\u0054\u0054\u0054\u0054";
    /** Row of each screen's body text in the body table. */
    static final String labelRows = "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\012\u000b\u000c\015\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\042\u0023\u0024\u0025\u0026\u0027\u0028\u0029\u002a\u002b\u002c\u002d\u002e\u002f\u0030\u0031\u0032\u0033\u0034\u0035\u0036\u0037\u0038\u0039\u003a\u003b\u003c\u003d\u003e";
    /** First item of screen s at [s]; screen s has [s + 1] - [s] items (64 chars). */
    static final String itemOffsets = "\u0000\u0000\u0000\u0009\u0009\u0009\u0011\u0011\u0011\u0017\u0017\u0017\u0017\u0019\u001a\u001f\042\u0024\u0029\u002e\u0030\u0033\u0036\u0036\u0037\u0037\u0039\u003b\u003d\u003d\u003f\u0041\u0043\u0045\u0047\u0047\u0047\u0050\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057\u0057";
    /** Text id per item. */
    static final String itemTexts = "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000";
    /** Target per item: a screen id below 63, else an action code. */
    static final String itemTargets = "\u003f\u0040\u0041\u0042\u0009\u0052\u0005\u000b\u0043\u000c\015\u0009\u0008\u0007\u003e\u005d\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0044\u0047\u0048\u0055\u006e\u0005\u0009\u0053\u006f\u0070\u0053\u0070\u0053\u0055\u006e\u0005\u0009\u0053\u0055\u006e\u0005\u0009\u0053\u006f\u0053\u0070\u0073\u0053\u0070\u0072\u0053\u0002\u005f\u0063\u0060\u0064\u0061\u0065\u0070\u0054\u006d\u0054\u0070\u0054\u0070\u0054\u0070\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054";
    /** Arguments of KeyState.loadKeyNames: name ids, and the side of each soft-key action (0 select, 1 back, 2 pause). */
    static final String softKeyNames = "";
    static final String softKeySides = "\u0000\u0001\u0001";

    static int currentScreen = 65535;
    static int gameScreen = 0;
    static final int[] selection = new int[63];
    static final int[] parentScreen = new int[63];
    static final boolean[] dirty = new boolean[63];
    static int dirtyFlags = 0;
    static int cleanFlags = 0;
    static int frameCounter = 0;
    static int itemTextBase = 0;
    static long pressTime = 0L;
    static long holdDuration = 0L;
    static int queuedKeys = 0;
    static int soundOption = 0;

    static int itemOffset(int s) {
        return itemOffsets.charAt(s);
    }

    static int itemCount(int s) {
        return itemOffsets.charAt(s + 1) - itemOffsets.charAt(s);
    }

    static int labelRow(int s) {
        return labelRows.charAt(s);
    }

    /** Text id of the selected item of screen s. */
    static int selectedItemText(int s) {
        return itemTexts.charAt(itemOffset(s) + selection[s]);
    }

    /** True when item i of screen s takes a second row: the value row paintRow draws under it. */
    static boolean hasValueRow(int s, int i) {
        return opensChooser(s, i);
    }

    /** True when item i of screen s opens an option chooser, whose value the row shows. */
    static boolean opensChooser(int s, int i) {
        int target = itemTargets.charAt(itemOffset(s) + i);
        return target < 63 && (screenTypes.charAt(target) == 7 || screenTypes.charAt(target) == 8);
    }

    static void openScreen(int s, int cursor, boolean user) {
        if (s != currentScreen && s != 65535) {
            parentScreen[s] = currentScreen;
        }
        if (s != 65535) {
            selection[s] = cursor;
        }
        enter(s);
    }

    static void showScreen(int s, boolean user) {
        if (s == 0 || s == 1) {
            gameScreen = s;
        }
        openScreen(s, 0, user);
    }

    static void closeScreen() {
        openScreen(gameScreen, 0, false);
    }

    static void returnToPrevious() {
        if (currentScreen < 63) {
            enter(parentScreen[currentScreen]);
        }
    }

    static void confirmItem(int code) {
        if (code < 63) {
            MenuController.goToScreen(code, true);
        } else {
            MenuController.performAction(code);
        }
    }

    static void nextOption() {
        stepOption(1);
    }

    static void previousOption() {
        stepOption(-1);
    }

    static void refreshAll() {
        cleanFlags = ~dirtyFlags;
        if (currentScreen < 63) {
            dirty[currentScreen] = true;
        }
    }

    static void flush() {
        refreshAll();
    }

    /** Makes s the current screen: soft keys, layers to repaint, and its on-enter layout. */
    private static void enter(int s) {
        currentScreen = s;
        // the key edges of this frame belong to the screen just left
        KeyState.pressed = KeyState.triggered = 0;
        if (KeyState.actionSides == null) {
            KeyState.loadKeyNames(softKeyNames, softKeySides);
        }
        KeyState.clearSoftKeys();
        if (s == 0 || s == 1) {
            KeyState.bindSoftKey(2);
        } else if (s != 65535) {
            KeyState.bindSoftKey(0);
            KeyState.bindSoftKey(1);
        }
        if (s == 65535) {
            return;
        }
        itemTextBase = itemOffset(s);
        dirty[s] = true;
        dirtyFlags = layersOf(s);
        cleanFlags = ~dirtyFlags;
        if (s != 0 && s != 1) {
            MenuController.setUpScreen(s);
        }
        if (screenTypes.charAt(s) == 2) {
            keepSelectionInView(s);
        }
    }

    /** 64 (world behind) when the opener chain reaches a play screen before a carousel, else 1 (menu backdrop). */
    private static int layersOf(int s) {
        for (int i = 0; i < 63 && s < 63; i++) {
            if (s == 0 || s == 1) {
                return 64;
            }
            if (screenTypes.charAt(s) == 1) {
                return 1;
            }
            s = parentScreen[s];
        }
        return 1;
    }

    /** Scrolls list screen s through scrollList so that its selected item and value row lie inside the panel. */
    private static void keepSelectionInView(int s) {
        int sel = selection[s];
        int rows = 0;
        for (int i = MenuController.scrollOffset; i <= sel; i++) {
            rows += hasValueRow(s, i) ? 2 : 1;
        }
        if (sel < MenuController.scrollOffset) {
            MenuController.scrollList(sel - MenuController.scrollOffset);
        } else if (rows > MenuController.visibleLineCount) {
            MenuController.scrollList(rows - MenuController.visibleLineCount);
        }
    }

    private static void stepOption(int delta) {
        int s = currentScreen;
        int n = itemCount(s);
        if (n > 0) {
            selection[s] = (selection[s] + delta + n) % n;
            dirty[s] = true;
        }
    }

    /** Per-frame menu input: arrows on the press edge, FIRE (or left soft) and back (right soft) on release. */
    static void handleKeys() {
        int s = currentScreen;
        if (s == 65535 || s == 0 || s == 1) {
            return;
        }
        int keys = KeyState.pressed | queuedKeys;
        int released = KeyState.triggered | queuedKeys;
        queuedKeys = 0;
        boolean fire = (released & 0x410000) != 0;
        boolean back = (released & 0x800000) != 0;
        int type = screenTypes.charAt(s);
        int sel = selection[s];
        int n = itemCount(s);
        int delta = 0;
        if ((keys & 4096) != 0) {
            delta = -1;
        } else if ((keys & 8192) != 0) {
            delta = 1;
        }

        if (s == 62) {
            if (delta != 0) {
                selection[s] = (sel + delta + 4) % 4;
                MenuController.showExtraText(selection[s]);
                dirty[s] = true;
            }
            if (back) {
                confirmItem(84);
            }
        } else if (type == 1) {
            if (delta != 0 && n > 1) {
                int skip = MenuController.hasMoreGames ? 4 : 5;
                MenuController.startScroll(s, delta < 0 ? 4096 : 8192);
                do {
                    sel = (sel + delta + n) % n;
                } while (sel == skip);
                selection[s] = sel;
                dirty[s] = true;
            } else if (fire) {
                MenuController.selectTarget(itemTargets.charAt(itemOffset(s) + sel));
            }
        } else if (type == 2 || type == 9) {
            delta = (keys & 16384) != 0 ? -1 : (keys & 32768) != 0 ? 1 : 0;
            if (delta != 0 && n > 0) {
                sel = (sel + delta + n) % n;
                selection[s] = sel;
                keepSelectionInView(s);
                dirty[s] = true;
            } else if (fire && n > 0) {
                MenuController.selectTarget(itemTargets.charAt(itemOffset(s) + sel));
            } else if (back) {
                confirmItem(defaultActions.charAt(s));
            }
        } else if (type == 5 || type == 6) {
            delta = (keys & 16384) != 0 ? -1 : (keys & 32768) != 0 ? 1 : 0;
            if (delta != 0) {
                TextPager.scrollBy(delta);
                dirty[s] = true;
            } else if (fire || back) {
                confirmItem(defaultActions.charAt(s));
            }
        } else if (type == 7 || type == 8) {
            if (delta < 0) {
                previousOption();
            } else if (delta > 0) {
                nextOption();
            } else if (fire && n > 0) {
                MenuController.selectTarget(itemTargets.charAt(itemOffset(s) + sel));
            } else if (back) {
                confirmItem(84);
            }
        } else if (type == 13) {
            if ((keys & 16384) != 0) {
                delta = -5;
            } else if ((keys & 32768) != 0) {
                delta = 5;
            }
            if (delta != 0) {
                sel = Math.max(0, Math.min(54, sel + delta));
                MenuController.setGridCursor(sel, 5, 11, 5, 1);
                MenuController.currentSelection = sel;
                MenuController.suppressSelect = false;
                pressTime = System.currentTimeMillis();
                MenuController.updateScreen(s);
                dirty[s] = true;
            } else if (fire) {
                boolean saved = GameController.mode == 1 && GameController.awaitingConfirm
                        || GameController.mode == 3 && GameController.bonusActive;
                MenuController.selectTarget(saved ? 116 : 109);
            } else if (back) {
                confirmItem(defaultActions.charAt(s));
            }
        } else if (type == 14) {
            if (delta != 0 && MenuController.scrollVelocity == 0) {
                // powerups 0..10, 10 = random
                MenuController.startFling(delta < 0 ? 4096 : 8192, GameLevel.currentPowerup);
                GameLevel.currentPowerup = (GameLevel.currentPowerup + delta + 11) % 11;
                MenuController.showPowerup(GameLevel.currentPowerup);
                dirty[s] = true;
            } else if (fire) {
                MenuController.selectTarget(108);
            }
        } else if (type == 17) {
            if (released != 0) {
                confirmItem(120);
            }
        } else if (type != 3 && type != 18) {
            if (fire || back) {
                confirmItem(defaultActions.charAt(s));
            }
        }
    }
}
