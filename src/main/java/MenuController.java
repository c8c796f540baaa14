import javax.microedition.lcdui.Graphics;

public class MenuController {
  static int tickCount = 0;
  static long menuResources = 477L;
  static long gameResources = 455L;
  static int idleCounter = -1;
  static int panelLeft;
  static int panelTop;
  static int panelWidth;
  static int panelHeight;
  static int textLeft;
  static int textTop;
  static int textRight;
  static int textBottom;
  static int lineHeight;
  static int scrollOffset;
  static int lineCount;
  static int visibleLineCount;
  static int maxLineWidth = 0;
  static int totalTextHeight = 0;
  static int wrapWidth = 0;
  static int textHeight = 0;
  static int barWidth = 0;
  static int flagF = 0;
  static int bodyLines;
  static boolean isDragging = false;
  static int scrollVelocity = 0;
  static int dragDistance = 0;
  static int dragAnchor = 0;
  static int dragThreshold = 0;
  static int dragOffset = 0;
  static int dragItemIndex = 0;
  static int currentSelection = 0;
  static boolean suppressSelect = false;
  static int cursorRow = 0;
  static int animFrame = 0;
  static int pulseFrame = 0;
  static int choosingPlayer = 0;
  static boolean hintPending = false;
  static boolean refreshPending = false;
  static int transitionTick = -1;
  static int transitionPhase = 0;
  static int pendingIndex = -1;
  static boolean transitionActive = false;
  static int transitionTarget = -1;
  static int transitionOption = -1;
  static int transitionArg = -1;
  static boolean transitionReady = false;
  static boolean soundTurnedOn = false;
  static boolean needsSoundRefresh = false;
  static boolean paused = false;
  static int minTextWidth = 0;
  static int rightColumnX = 0;
  static int hintFlags = 0;
  static boolean hasMoreGames = false;
  static final int scrollFriction;
  
  static void initLayout() {
    minTextWidth = 124 - 2 * (5 + ScreenPainter.leftEdgeImage.getWidth());
    rightColumnX = minTextWidth + 2 * (5 + ScreenPainter.leftEdgeImage.getWidth());
    for (int i = 0; i < 63; i++)
      ScreenStack.selection[i] = 0; 
    navigateTo(23);
    TextPager.white = 13610371;
  }
  
  static void update() {
    ScreenStack.frameCounter++;
    if (ScreenStack.frameCounter % 2 == 0) {
      tickCount++;
      if (++animFrame > 4)
        animFrame = 0; 
      if (++pulseFrame > 6)
        pulseFrame = 0; 
    } 
    TextPager.updateTicker();
    if (transitionPhase != 0)
      advanceTransition(); 
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(ScreenStack.currentScreen) == '\001') {
      if (ScreenPainter.labelWidthDelta > 0) {
        int step = 1;
        if (ScreenPainter.labelWidthDelta > 1)
          step = 2; 
        ScreenPainter.labelWidth += step;
        ScreenPainter.labelWidthDelta -= step;
        ScreenStack.dirtyFlags |= 0x80;
        ScreenStack.cleanFlags &= 0xFFFFFF7F;
      } else if (ScreenPainter.labelWidthDelta < 0) {
        int step = 1;
        if (ScreenPainter.labelWidthDelta < -1)
          step = 2; 
        ScreenPainter.labelWidth -= step;
        ScreenPainter.labelWidthDelta += step;
        ScreenStack.dirtyFlags |= 0x80;
        ScreenStack.cleanFlags &= 0xFFFFFF7F;
      } 
    } 
    if (ScreenStack.currentScreen == 36 || ScreenStack.currentScreen == 37 || ScreenStack.currentScreen == 8) {
      StatsUpdater.animateCounters(ScreenStack.currentScreen, true);
      if (ScreenStack.currentScreen != 8)
        HudLayout.updateFlags(); 
    } else if (ScreenStack.currentScreen == 2) {
      if (ScreenStack.frameCounter % 2 == 0) {
        ScreenPainter.animationTick++;
        if (ScreenPainter.animationTick > 14)
          ScreenPainter.animationTick = 0; 
      } 
      if (scrollVelocity != 0)
        updateScroll(); 
    } else if (ScreenStack.currentScreen == 38) {
      if (scrollVelocity != 0)
        updateFling(); 
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(ScreenStack.currentScreen) == '\r') {
      char ch = "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(ScreenStack.parentScreen[ScreenStack.currentScreen]);
      if (ch != '\t' && ImageLoader.loadFinished) {
        ScreenStack.dirty[ScreenStack.currentScreen] = true;
        ImageLoader.loadFinished = false;
      } 
      if (!suppressSelect && ch != '\t')
        checkHoldRepeat(); 
    } else if (ScreenStack.currentScreen == 53) {
      updateScreen(ScreenStack.currentScreen);
    } 
  }
  
  static void navigateTo(int target) {
    if (target != ScreenStack.currentScreen)
      goToScreen(target, false); 
  }
  
  static void goToScreen(int screen, boolean keepCursor) {
    if (keepCursor && screen != 65535 && screen != 0 && screen != 1) {
      ScreenStack.openScreen(screen, ScreenStack.selection[screen], keepCursor); 
    } else {
      ScreenStack.openScreen(screen, 0, keepCursor);
    } 
    if (screen == 14 || screen == 15 || screen == 16 || screen == 17 || screen == 35)
      SoundPlayer.stop(-1, 1); 
    if (screen == 16) {
      int levelIdx = GameLevel.levelIndex - 1;
      if ((GameLevel.progressBits & (1L << levelIdx)) == 0L) {
        if (StatsUpdater.level < 10)
          StatsUpdater.level++; 
      } else {
        StatsUpdater.level = 1;
      } 
    } 
  }
  
  static void startGame(int mode, int level) {
    ImageLoader.requestScreen = -1;
    SoundPlayer.stop(-1, 1);
    if (level < 55) {
      if (mode == 0) {
        GameController.pausedFlag = true;
        boolean solved = (BitUtil.bitCount(GameLevel.progressBits) == 55);
        ScreenStack.showScreen(0, false);
        if (solved) {
          GameLevel.spareFlag = false;
        } else {
          GameLevel.spareFlag = true;
        } 
      } else if (mode == 1) {
        GameController.awaitingConfirm = true;
        ScreenStack.showScreen(1, false);
      } else if (mode == 3) {
        GameController.bonusActive = true;
        ScreenStack.showScreen(1, false);
      } else if (mode == 2) {
        GameController.needsReset = true;
        Challenges.select(level);
        ScreenStack.showScreen(1, false);
      } 
      GameController.selectItem(level);
    } 
  }
  
  static void continueGame(int mode) {
    if (!ImageLoader.loadRequested) {
      ImageLoader.requestScreen = -1;
      if (mode == 0) {
        ScreenStack.showScreen(0, false);
      } else if (mode == 1 || mode == 3 || mode == 2) {
        ScreenStack.showScreen(1, false);
      } 
      GameController.setMode(mode);
    } 
  }
  
  static void returnToGame(boolean save, boolean unused) {
    if (save)
      SaveManager.save(GameController.mode, true, false, false); 
    syncSelection();
    int previous = ScreenStack.currentScreen;
    ScreenStack.closeScreen();
    if ((GameController.state == 7 || GameController.state == 9) && previous != 56) {
      SoundPlayer.play(4, 0, 0);
    } else if (GameLevel.isAtStart() && GameController.state == 2) {
      SoundPlayer.play(GameController.levelMusic[0], 0, 1);
    } 
    MapRenderer.resetToStart();
  }
  
  static void setUpScreen(int screen) {
    if (screen == 23)
      KeyState.clearKeys(); 
    if (screen == 7)
      GameController.mode = 1; 
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\001') {
      pauseGame(false);
      recenterCursor();
    } 
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\013' || "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\n' || "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\r')
      layoutBodyText(screen, false, null); 
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\006' || "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\005' || "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\017') {
      if (screen == 9) {
        layoutBodyText(screen, true, "3456789:;<=>?");
      } else {
        layoutBodyText(screen, true, null);
      } 
    } 
    if (screen == 12) {
      if (SoundPlayer.getMode() > 0) {
        ScreenStack.selection[screen] = 1;
      } else {
        ScreenStack.selection[screen] = 0;
      } 
    } else if (screen == 13 || screen == 5) {
      ScreenStack.selection[12] = (SoundPlayer.getMode() > 0) ? 1 : 0;
      ScreenStack.selection[13] = TextPager.selectedIndex;
    } 
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\002') {
      layoutList(screen, -1);
    } else if (screen == 62) {
      layoutExtras(ScreenPainter.graphicsContext);
    } else if (!("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) != '\007' && "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) != '\b')) {
      layoutList(ScreenStack.parentScreen[screen], -1);
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\t') {
      layoutList(screen, -1);
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\f') {
      int rightX = rightColumnX;
      if (screen == 37) {
        rightX = 128;
        if (TurnHistory.slotValues[0] != TurnHistory.slotValues[1]) {
          int pick = (TurnHistory.slotValues[0] > TurnHistory.slotValues[1]) ? 1 : 2;
          TextPager.formatArgs[0] = pick;
          TextPager.measureString(133, 124, 104, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen), false, 2, true, 1);
        } else {
          TextPager.measureString(140, 124, 104, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen), false, 2, true, 0);
        } 
      } 
      layoutText(screen, -1, -1, rightX, 137, 4, true);
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\013') {
      layoutText(screen, -1, -1, rightColumnX, 137, 4, true);
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\r') {
      layoutOptions();
      int id = ScreenStack.parentScreen[ScreenStack.currentScreen];
      char ch = "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(id);
      int value = 0;
      if (ch == '\t' || id == 30) {
        value = ScreenStack.selection[ScreenStack.currentScreen] = currentSelection;
      } else if (GameController.mode == 2) {
        int picked = ScreenStack.selection[ScreenStack.currentScreen];
        Challenges.currentIndex = picked;
        value = currentSelection = picked;
      } else if (currentSelection >= 0) {
        value = currentSelection = ScreenStack.selection[ScreenStack.currentScreen];
      } 
      if (ch != '\t') {
        setGridCursor(value, 5, 11, 5, 1);
        ImageLoader.requestPage(ScreenStack.selection[ScreenStack.currentScreen]);
      } 
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\016') {
      if (GameController.mode == 3) {
        if (TurnHistory.restoring && TurnHistory.slotValues[6] != -1) {
          if (GameLevel.currentPowerup == -1)
            GameLevel.currentPowerup = TurnHistory.slotValues[6]; 
        } else {
          GameLevel.currentPowerup = 0;
        } 
      } else if (GameLevel.currentPowerup == -1) {
        choosingPlayer = 0;
        GameLevel.currentPowerup = 0;
      } 
      layoutPowerupChooser(ScreenPainter.graphicsContext);
      showPowerup(GameLevel.currentPowerup);
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\017') {
      resetPanelLayout();
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\n') {
      recomputeLayout();
    } 
    if (screen == 39 || screen == 40 || (GameController.mode == 2 && screen == 44))
      showLevelTicker(ScreenStack.selection[ScreenStack.currentScreen]); 
  }
  
  static void updateScreen(int screen) {
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\r') {
      if (screen == 39 || screen == 40 || (GameController.mode == 2 && screen == 44))
        showLevelTicker(ScreenStack.selection[screen]); 
      "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(ScreenStack.parentScreen[ScreenStack.currentScreen]);
    } else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\021') {
      tickWait();
    } 
  }
  
  static void onIdle() {}
  
  static void performAction(int action) {
    if (action == 84) {
      ScreenStack.returnToPrevious();
      if (ScreenStack.currentScreen == 44 || ScreenStack.currentScreen == 39 || ScreenStack.currentScreen == 45 || ScreenStack.currentScreen == 40)
        ScreenStack.dirty[ScreenStack.currentScreen] = true; 
    } else if (action == 63) {
      if (!ImageLoader.loadRequested) {
        GameController.mode = 0;
        if (!GameController.pausedFlag) {
          startGame(GameController.mode, 0);
        } else {
          continueGame(0);
        } 
      } 
    } else if (action == 64) {
      GameController.mode = 1;
      if (!GameController.awaitingConfirm) {
        navigateTo(44);
      } else {
        navigateTo(25);
      } 
    } else if (action == 65) {
      GameController.mode = 3;
      navigateTo(44);
    } else if (action == 66) {
      GameController.mode = 2;
      if (!GameController.needsReset) {
        navigateTo(39);
      } else {
        navigateTo(27);
      } 
    } else if (action == 108) {
      GameLevel.spareFlag = true;
      if (GameController.mode != 3) {
        if (GameLevel.currentPowerup == "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".length() - 1)
          chooseRandomPowerup(); 
        returnToGame(true, false);
      } else {
        advanceSlot();
      } 
    } else if (action == 109) {
      if (!ImageLoader.loadRequested) {
        GameLevel.spareFlag = false;
        startGame(GameController.mode, currentSelection);
      } 
    } else if (action == 110) {
      if (GameController.mode == 0) {
        ScreenStack.showScreen(29, false);
      } else if (GameController.mode == 1) {
        ScreenStack.showScreen(31, false);
      } else if (GameController.mode == 3) {
        ScreenStack.showScreen(32, false);
      } else if (GameController.mode == 2) {
        ScreenStack.showScreen(33, false);
      } 
    } else if (action == 112) {
      if (ScreenStack.currentScreen == 29 || ScreenStack.currentScreen == 15) {
        int levelIdx = GameLevel.levelIndex - 1;
        if ((GameLevel.progressBits & (1L << levelIdx)) == 0L) {
          if (StatsUpdater.level < 10)
            StatsUpdater.level++; 
        } else {
          StatsUpdater.level = 1;
        } 
      } 
      if (GameController.mode != 0) {
        StatsUpdater.displayScore = 0;
        StatsUpdater.score = 0;
      } 
      ScreenStack.closeScreen();
      GameLevel.spareFlag = false;
      int nextLevel;
      if (GameController.mode == 2) {
        Challenges.progress = 0;
        nextLevel = Challenges.currentIndex;
      } else if (GameController.mode == 0) {
        boolean solved = (BitUtil.bitCount(GameLevel.progressBits) == 55);
        if (!solved && GameLevel.levelIndex < 51)
          GameLevel.spareFlag = true; 
        nextLevel = GameLevel.levelIndex - 1;
      } else {
        nextLevel = GameLevel.levelIndex - 1;
      } 
      refreshPending = true;
      GameLevel.loadLevel(nextLevel, false, false);
      GameController.setState(5);
    } else if (action == 111) {
      loadNextLevel(false);
    } else if (action == 115) {
      GameLevel.spareFlag = false;
      if (GameController.mode == 1) {
        if (!GameController.awaitingConfirm) {
          navigateTo(44);
        } else {
          navigateTo(25);
        } 
      } else if (GameController.mode == 3) {
        if (!GameController.bonusActive) {
          navigateTo(44);
        } else {
          navigateTo(26);
        } 
      } else if (GameController.mode == 2) {
        if (!GameController.needsReset) {
          navigateTo(39);
        } else {
          navigateTo(27);
        } 
      } 
    } else if (action == 116) {
      navigateTo(30);
    } else if (action == 94) {
      continueGame(0);
    } else if (action == 95) {
      continueGame(1);
    } else if (action == 96) {
      continueGame(3);
    } else if (action == 97) {
      continueGame(2);
    } else if (action == 98) {
      if (!ImageLoader.loadRequested) {
        GameController.mode = 0;
        startGame(GameController.mode, 0);
      } 
    } else if (action == 99 || action == 100) {
      GameLevel.spareFlag = false;
      navigateTo(44);
    } else if (action == 101) {
      GameLevel.spareFlag = false;
      navigateTo(39);
    } else if (action == 67) {
      Game.instance.destroyApp(true);
    } else if (action == 83) {
      goBack(false);
    } else if (action == 85) {
      returnToGame(true, false);
    } else if (action == 103) {
      returnToGame(true, false);
      GameController.setState(6);
    } else if (action == 104) {
      SaveManager.save(GameController.mode, true, false, false);
      ScreenStack.returnToPrevious();
    } else if (action == 86) {
      ScreenStack.previousOption();
    } else if (action == 87) {
      ScreenStack.nextOption();
    } else if (action == 93) {
      GameController.clearTables();
      GameController.peakValue = 0;
      GameController.resetCounters();
      GameLevel.resetState();
      ScreenStack.returnToPrevious();
    } else if (action == 68) {
      SoundPlayer.setMode(0);
      SoundPlayer.stop(-1, 1);
    } else if (action == 69) {
      if (SoundPlayer.getMode() == 0)
        soundTurnedOn = true; 
      needsSoundRefresh = true;
      SoundPlayer.setMode(1);
      ScreenStack.soundOption = 1;
    } else if (action == 70) {
      SoundPlayer.setMode(2);
      ScreenStack.soundOption = 2;
      needsSoundRefresh = true;
    } else if (action == 71) {
      if (SoundPlayer.getMode() == 0)
        soundTurnedOn = true; 
      needsSoundRefresh = true;
      SoundPlayer.setMode(3);
      ScreenStack.soundOption = 3;
    } else if (action != 72 && action != 73 && action != 74 && action != 75 && action != 76) {
      if (action != 77 && action != 78 && action != 79 && action != 80 && action != 81) {
        if (action == 82) {
          Game.openMoreGames();
        } else if (action == 105) {
          ScreenStack.returnToPrevious();
          MapRenderer.resetToStart();
          Game.instance.resume();
        } else if (action == 106) {
          SoundPlayer.stop(-1, 1);
          if (!tryHints())
            if (GameController.mode == 0) {
              if (GameLevel.levelIndex == 55) {
                GameController.pausedFlag = false;
                goBack(false);
              } else {
                ScreenStack.showScreen(15, false);
              } 
            } else if (GameController.mode == 2) {
              if (GameLevel.challengeResult == 1) {
                navigateTo(19);
              } else {
                navigateTo(21);
                Challenges.progress = 0;
              } 
            } else if (GameController.mode == 1 || GameController.mode == 3) {
              ScreenStack.showScreen(20, false);
            }  
        } else if (action == 113) {
          onIdle();
        } else if (action == 114) {
          GameLevel.spareFlag = false;
          navigateTo(39);
          setGridCursor(Challenges.currentIndex, 5, 11, 5, 1);
        } else if (action == 88) {
          ScreenStack.queuedKeys = 4096;
        } else if (action == 89) {
          ScreenStack.queuedKeys = 8192;
        } else if (action == 90) {
          ScreenStack.queuedKeys = 16384;
        } else if (action == 91) {
          ScreenStack.queuedKeys = 32768;
        } else if (action == 92) {
          ScreenStack.queuedKeys = 65536;
        } else if (action == 120) {
          cancelWait();
        } else if (action == 119) {
          performAction("\u0000\u0000\u0000\u0054\u0054\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0055\u006f\u0070\u0055\u0055\u0053\u0070\u0053\u0054\u0002\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u006a\u006a\u0000\u0054\u0054\u006a\u006a\u006a\u0054\u0054\u0054\u0054\u006a\u006a\u006a\u006a\u0054\u0078\u0000\u0054\u0055\u0054\u0054\u0054\u0054\u0054\u0054".charAt(ScreenStack.currentScreen));
        } else if (action == 121) {
          currentSelection = BitUtil.randomInt(BitUtil.bitCount(GameLevel.progressBits));
          if (GameController.mode == 1) {
            if (!GameController.awaitingConfirm) {
              performAction(109);
            } else {
              performAction(116);
            } 
          } else if (GameController.mode == 3) {
            if (!GameController.bonusActive) {
              performAction(109);
            } else {
              performAction(116);
            } 
          } 
        } 
      } else {
        TextPager.loadLanguage(ScreenStack.selection[ScreenStack.currentScreen]);
        SaveManager.save(GameController.mode, true, false, false);
        ScreenStack.confirmItem(23);
      } 
    } else {
      TextPager.loadLanguage(ScreenStack.selection[ScreenStack.currentScreen]);
      SaveManager.save(GameController.mode, true, false, false);
    } 
    if (needsSoundRefresh) {
      if (ScreenStack.currentScreen == 5 || ScreenStack.parentScreen[ScreenStack.currentScreen] == 5)
        SoundPlayer.play(0, 0, 1); 
      if (ScreenStack.currentScreen == 12)
        SoundPlayer.play(2, 0, 0); 
      needsSoundRefresh = false;
    } 
    if ((action == 63 || (action == 109 && !ImageLoader.loadRequested) || action == 111 || action == 95 || action == 97 || action == 112) && 
      GameController.mode != 3) {
      SoundPlayer.stop(-1, 1);
      if (GameController.mode == 0 && hintPending) {
        hintPending = false;
        SoundPlayer.play(5, 0, 1);
      } else {
        SoundPlayer.play(GameController.levelMusic[0], 0, 1);
      } 
    } 
  }
  
  public static void chooseRandomPowerup() {
    int choices = Math.min(BitUtil.bitCount(GameLevel.progressBits) / 5 + 1, "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".length() - 1);
    if (choices > 0) {
      GameLevel.currentPowerup = BitUtil.randomInt(choices);
    } else {
      GameLevel.currentPowerup = 0;
    } 
  }
  
  static void layoutBodyText(int screen, boolean fullWidth, String textIds) {
    char ch = "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen);
    int boxX = GameView.requestedWidth - 2 * (ScreenPainter.leftEdgeImage.getWidth() + 2);
    int iconHeight = GameView.getImageHeight(249) + 3;
    int centeredX = 0;
    int lineSpacing = 4;
    int boxY;
    if (ch == '\005' || ch == '\006') {
      int textBlock = 0 + BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen)) * 2 + 2;
      boxY = GameView.viewHeight - (textBlock + iconHeight);
      TextPager.white = 65535;
    } else if (ch == '\017') {
      boxY = GameView.viewHeight - (ScreenPainter.topEdgeImage.getHeight() + GameView.getImageHeight(114) + 10 + ScreenPainter.bottomEdgeImage.getHeight() + GameView.getImageHeight(249));
      TextPager.white = 13610371;
    } else {
      boxY = 137 - (0 + ScreenPainter.topEdgeImage.getHeight() + ScreenPainter.bottomEdgeImage.getHeight());
      TextPager.white = 13610371;
    } 
    int bodyText;
    if (screen == 46 || screen == 47) {
      bodyText = GameController.popupTextId;
    } else {
      bodyText = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u000c\u0000\u0033\u0000\u0032\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u01b1\u01b2\u0000\u0000\u0000\u01f5\u01f5\u01b3\u01b4\u01b5\u01f5\u01f5\u01b8\u01b8\u01b6\u01b6\u01b6\u01b6\u0000\u0000\u0000\u0000\u0000\u01b7\u0000\u01b7\u01b7\u01b7\u0000".charAt(ScreenStack.labelRow(screen));
    } 
    if (ch == '\013')
      boxX = minTextWidth; 
    boolean shrinkToFit = !fullWidth;
    if (screen == 11) {
      TextPager.lineBuffer.setLength(0);
      TextPager.lineBuffer.append(TextPager.stringTable[50]).append(Game.versionString);
      TextPager.wrapText(TextPager.lineBuffer, 0, TextPager.lineBuffer.length(), boxX, boxY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen), true, lineSpacing, shrinkToFit, 0);
    } else if (textIds != null) {
      TextPager.lineBuffer.setLength(0);
      for (int i = 0; i < textIds.length(); i++)
        TextPager.lineBuffer.append(TextPager.stringTable[textIds.charAt(i)]); 
      TextPager.wrapText(TextPager.lineBuffer, 0, TextPager.lineBuffer.length(), boxX, boxY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen), true, lineSpacing, shrinkToFit, 0);
    } else {
      TextPager.measureString(bodyText, boxX, boxY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen), true, lineSpacing, shrinkToFit, 0);
    } 
    bodyLines = TextPager.visibleLines;
  }
  
  static void enableMoreGames() {
    hasMoreGames = true;
  }
  
  static void goBack(boolean quiet) {
    int gotoLevel = 0;
    int gotoMode = 0;
    if (quiet && ScreenStack.currentScreen == 36) {
      if (GameController.mode == 0) {
        if (GameLevel.levelIndex == 55) {
          GameController.pausedFlag = false;
        } else {
          gotoLevel = 1;
        } 
      } else if (GameController.mode == 2) {
        if (GameLevel.challengeResult == 1) {
          gotoMode = 1;
        } else {
          Challenges.progress = 0;
        } 
      } 
    } 
    if (gotoLevel == 0 && ScreenStack.currentScreen != 15) {
      if (ScreenStack.currentScreen == 16) {
        reloadLevel(true);
        GameLevel.collectFinished(true);
      } else if (gotoMode != 0 || ScreenStack.currentScreen == 19) {
        GameLevel.loadLevel(Challenges.currentIndex, false, true);
        GameLevel.collectFinished(true);
      } else if (GameController.state == 5) {
        GameLevel.collectFinished(true);
      } else if (GameController.state == 12) {
        if (GameLevel.shouldRelease())
          GameLevel.awardFreeBall(false, 0, false, 0); 
      } else if (GameController.state == 4) {
        if (GameLevel.ballsLeft == 0) {
          GameLevel.restoreState(false);
        } else {
          GameLevel.updateObjects(false, true);
          StatsUpdater.commitGain();
        } 
      } 
    } else {
      loadNextLevel(true);
      GameLevel.collectFinished(true);
    } 
    if (GameController.state != 0)
      SaveManager.save(GameController.mode, false, false, false); 
    GameController.state = 0;
    if (GameController.mode == 3 && TurnHistory.restoring)
      TurnHistory.restoring = false; 
    if (!quiet) {
      pauseGame(false);
      navigateTo(2);
      SoundPlayer.stop(-1, 1);
      SoundPlayer.play(0, 0, 1);
    } 
  }
  
  static void layoutList(int screen, int top) {
    layoutText(screen, -1, top, rightColumnX, 137, 4, true);
  }
  
  static void layoutText(int screen, int left, int top, int width, int height, int pad, boolean fitHeight) {
    lineHeight = BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(screen)) + pad;
    int gap = pad + BitmapFont.fontHeight(2);
    scrollOffset = 0;
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) == '\013') {
      lineCount = TextPager.visibleLines;
    } else {
      lineCount = ScreenStack.itemCount(screen);
    } 
    int headerCount = 0;
    if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) != '\n' && "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010".charAt(screen) != '\013')
      for (int i = 0; i < lineCount; i++) {
        if (ScreenStack.hasValueRow(screen, i))
          headerCount++; 
      }  
    if (fitHeight) {
      panelHeight = lineHeight * lineCount + headerCount * gap + GameView.getImageHeight(85) + GameView.getImageHeight(23) + 2;
      lineCount += headerCount;
      if (panelHeight > height)
        panelHeight = height; 
    } else {
      panelHeight = height;
    } 
    panelWidth = width;
    if (left == -1) {
      panelLeft = (GameView.requestedWidth - panelWidth) / 2;
    } else {
      panelLeft = left;
    } 
    if (top == -1) {
      panelTop = (GameView.requestedHeight - panelHeight) / 2;
    } else {
      panelTop = top;
    } 
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 5;
    textTop = panelTop + GameView.getImageHeight(85) + 1;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 5;
    textBottom = panelTop + panelHeight - ScreenPainter.bottomEdgeImage.getHeight() + 1;
    if (headerCount != 0) {
      int remaining = textBottom - textTop;
      int visible = 0;
      for (int i = 0; i < ScreenStack.itemCount(screen) && remaining >= lineHeight; i++) {
        visible++;
        remaining -= lineHeight;
        if (ScreenStack.hasValueRow(screen, i)) {
          if (remaining < gap)
            break; 
          visible++;
          remaining -= gap;
        } 
      } 
      visibleLineCount = Math.min(visible, lineCount);
    } else {
      visibleLineCount = Math.min((textBottom + pad - textTop) / lineHeight, lineCount);
    } 
  }
  
  static void scrollList(int delta) {
    int offset, current = ScreenStack.currentScreen;
    if (delta < 0) {
      offset = Math.max(0, scrollOffset + delta);
      if (ScreenStack.hasValueRow(current, offset))
        offset = Math.max(0, offset - 1); 
    } else {
      offset = Math.min(lineCount - visibleLineCount, scrollOffset + delta);
      if (ScreenStack.hasValueRow(current, offset))
        offset = Math.min(lineCount - visibleLineCount, offset + 1); 
    } 
    scrollOffset = offset;
  }
  
  static void startScroll(int screen, int direction) {
    ScreenPainter.animationTick = 0;
    isDragging = false;
    if (scrollVelocity == 0) {
      scrollVelocity = 32768;
      if (direction == 4096)
        scrollVelocity = -scrollVelocity; 
      dragItemIndex = ScreenStack.selection[screen];
    } 
  }
  
  static void updateScroll() {
    if (!isDragging) {
      if (scrollVelocity > 0) {
        scrollVelocity = Math.min(scrollVelocity + scrollFriction, 163840);
      } else {
        scrollVelocity = Math.max(scrollVelocity - scrollFriction, -163840);
      } 
    } else if (scrollVelocity > 0) {
      scrollVelocity = Math.max(scrollVelocity - scrollFriction, 32768);
    } else {
      scrollVelocity = Math.min(scrollVelocity + scrollFriction, -32768);
    } 
    int rounded = FixedMath.fixedRound(scrollVelocity);
    if (!isDragging) {
      dragDistance += FixedMath.fixedRound(scrollVelocity);
      if (rounded < 0 && dragDistance + dragAnchor < dragThreshold) {
        isDragging = true;
        dragItemIndex = ScreenStack.selection[ScreenStack.currentScreen];
        dragDistance = dragThreshold + dragOffset;
        dragAnchor = BitmapFont.stringWidth(TextPager.stringTable["\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000".charAt(ScreenStack.itemTextBase + dragItemIndex)], "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(ScreenStack.currentScreen));
      } else if (rounded > 0 && dragDistance > dragThreshold + dragOffset) {
        isDragging = true;
        dragItemIndex = ScreenStack.selection[ScreenStack.currentScreen];
        dragAnchor = BitmapFont.stringWidth(TextPager.stringTable["\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000".charAt(ScreenStack.itemTextBase + dragItemIndex)], "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(ScreenStack.currentScreen));
        dragDistance = dragThreshold - dragAnchor;
      } 
    } 
    if (isDragging) {
      dragDistance += FixedMath.fixedRound(scrollVelocity);
      if ((rounded < 0 && dragDistance + dragAnchor / 2 <= GameView.requestedWidth / 2) || (rounded > 0 && dragDistance + dragAnchor / 2 >= GameView.requestedWidth / 2)) {
        scrollVelocity = 0;
        recenterCursor();
      } 
    } 
  }
  
  static void recenterCursor() {
    ScreenPainter.labelWidthDelta = BitmapFont.stringWidth(TextPager.stringTable[ScreenStack.selectedItemText(ScreenStack.currentScreen)], "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(2)) + GameView.getImageWidth(31) - ScreenPainter.labelWidth;
  }
  
  static void startFling(int direction, int dragItem) {
    isDragging = false;
    if (scrollVelocity == 0) {
      dragDistance = 0;
      scrollVelocity = 65536;
      if (direction == 8192)
        scrollVelocity = -scrollVelocity; 
      dragItemIndex = dragItem;
    } 
  }
  
  static void updateFling() {
    int scrollLimit = FixedMath.fixedMul(163840, 32768);
    int friction = FixedMath.fixedMul(scrollFriction, 32768);
    if (!isDragging) {
      if (scrollVelocity > 0) {
        scrollVelocity = Math.min(scrollVelocity + friction, scrollLimit);
      } else {
        scrollVelocity = Math.max(scrollVelocity - friction, -scrollLimit);
      } 
    } else if (scrollVelocity > 0) {
      scrollVelocity = Math.max(scrollVelocity - friction, 32768);
    } else {
      scrollVelocity = Math.min(scrollVelocity + friction, -32768);
    } 
    dragDistance += FixedMath.fixedRound(scrollVelocity);
    if (!isDragging) {
      if (Math.abs(dragDistance) > (GameView.getImageWidth(114) + 2) / 2)
        isDragging = true; 
    } else if (Math.abs(dragDistance) > GameView.getImageWidth(114) + 2) {
      ScreenStack.dirty[ScreenStack.currentScreen] = true;
      scrollVelocity = 0;
      dragDistance = 0;
    } 
  }
  
  static void layoutOptions() {
    panelHeight = GameView.requestedHeight;
    panelWidth = GameView.requestedWidth;
    panelLeft = (GameView.requestedWidth - panelWidth) / 2;
    panelTop = (GameView.requestedHeight - panelHeight) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textTop = panelTop + ScreenPainter.topEdgeImage.getHeight() + 0;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    textBottom = panelTop + panelHeight - ScreenPainter.bottomEdgeImage.getHeight() - 0;
    int maxW = panelWidth - 24;
    barWidth = Math.min(Math.abs(textRight - textLeft), maxW);
    if (ScreenStack.currentScreen == 7) {
      TextPager.measureString(12, barWidth, 50, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(44), false, 4, true, 0);
    } else {
      TextPager.measureString(501, barWidth, 50, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(44), false, 4, true, 0);
    } 
  }
  
  public static void loadGlyphs() {
    for (int i = 0; i < "".length(); i++)
      ImageDecoder.load("".charAt(i)); 
  }
  
  static void resetPanelLayout() {
    panelHeight = GameView.requestedHeight;
    panelWidth = GameView.requestedWidth;
    panelLeft = (GameView.requestedWidth - panelWidth) / 2;
    panelTop = (GameView.requestedHeight - panelHeight) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textTop = panelTop + ScreenPainter.topEdgeImage.getHeight() + 0;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    textBottom = panelTop + panelHeight - ScreenPainter.bottomEdgeImage.getHeight() - 0;
  }
  
  static void recomputeLayout() {
    panelHeight = GameView.requestedHeight;
    panelWidth = GameView.requestedWidth;
    panelLeft = (GameView.requestedWidth - panelWidth) / 2;
    panelTop = (GameView.requestedHeight - panelHeight) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textTop = panelTop + ScreenPainter.topEdgeImage.getHeight() + 0;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    textBottom = panelTop + panelHeight - ScreenPainter.bottomEdgeImage.getHeight() - 0;
  }
  
  static void layoutPowerupChooser(Graphics graphics) {
    char ch = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(38);
    lineHeight = BitmapFont.fontHeight(ch) + 4;
    panelWidth = ScreenPainter.leftEdgeImage.getWidth() + 2 + 2 * (GameView.getImageWidth(216) / 4) + 3 * GameView.getImageWidth(114) + 8 + 2 + ScreenPainter.rightEdgeImage.getWidth();
    panelLeft = (GameView.requestedWidth - panelWidth) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    int bestWidth = 0;
    int bestPos = 0;
    maxLineWidth = Math.max(Math.abs(textRight - textLeft), minTextWidth);
    // pick the widest entry so the text area fits all of them
    for (int i = 0; i < "\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1".length(); i++) {
      int w = BitmapFont.stringWidth(TextPager.stringTable["\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1".charAt(i)], ch);
      if (w > bestWidth) {
        bestWidth = w;
        bestPos = i;
      } 
    } 
    TextPager.measureString("\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1".charAt(bestPos), maxLineWidth, 90, ch, false, 4, true, 0);
    totalTextHeight = TextPager.areaHeight;
    panelHeight = ScreenPainter.topEdgeImage.getHeight() + 0 + GameView.getImageHeight(114) + 0 + 2 * lineHeight + 0 + totalTextHeight + 0 + GameView.getImageHeight(57);
    panelTop = (GameView.requestedHeight - panelHeight) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textTop = panelTop + ScreenPainter.topEdgeImage.getHeight() + 0;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    textBottom = panelTop + panelHeight - ScreenPainter.bottomEdgeImage.getHeight() - 0;
    dragDistance = 0;
    scrollVelocity = 0;
  }
  
  static void layoutExtras(Graphics graphics) {
    lineHeight = BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(62)) + 4;
    int lineH = BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(62)) + 4;
    panelWidth = 124;
    int innerWidth = panelWidth - 2 * (ScreenPainter.leftEdgeImage.getWidth() + 2);
    panelLeft = (GameView.requestedWidth - panelWidth) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    int fontId = 0;
    int bestW = 0;
    int bestPos = 0;
    wrapWidth = innerWidth;
    for (int i = 0; i < "\u01a1\u01a2\u01a3\u01a4".length(); i++) {
      int w = BitmapFont.stringWidth(TextPager.stringTable["\u01a1\u01a2\u01a3\u01a4".charAt(i)], fontId);
      if (w > bestW) {
        bestW = w;
        bestPos = i;
      } 
    } 
    TextPager.measureString("\u01a1\u01a2\u01a3\u01a4".charAt(bestPos), wrapWidth, 90, fontId, false, 4, true, 0);
    textHeight = TextPager.areaHeight;
    TextPager.measureString("\u01a1\u01a2\u01a3\u01a4".charAt(0), wrapWidth, textHeight, fontId, false, 4, true, 0);
    panelHeight = ScreenPainter.topEdgeImage.getHeight() + 0 + GameView.getImageHeight(250) + 0 + lineH + 0 + textHeight + 0 + GameView.getImageHeight(57);
    panelTop = (GameView.requestedHeight - panelHeight) / 2;
    textLeft = panelLeft + ScreenPainter.leftEdgeImage.getWidth() + 2;
    textTop = panelTop + ScreenPainter.topEdgeImage.getHeight() + 0;
    textRight = panelLeft + panelWidth - ScreenPainter.leftEdgeImage.getWidth() - 2;
    textBottom = panelTop + panelHeight - ScreenPainter.bottomEdgeImage.getHeight() - 0;
    dragDistance = 0;
    scrollVelocity = 0;
  }
  
  static void showPowerup(int powerup) {
    char ch = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002".charAt(38);
    TextPager.measureString("\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1".charAt(powerup), maxLineWidth, totalTextHeight, ch, false, 4, true, 0);
    int highestUnlocked = BitUtil.bitCount(GameLevel.progressBits) / 5;
    int music = GameController.levelMusic[0];
    if (highestUnlocked >= GameLevel.currentPowerup) {
      SoundPlayer.play(music, 0, 1);
    } else {
      SoundPlayer.stop(-1, 1);
    } 
  }
  
  static final void showExtraText(int index) {
    TextPager.measureString("\u01a1\u01a2\u01a3\u01a4".charAt(index), wrapWidth, textHeight, 0, false, 4, true, 0);
  }
  
  static void keepMusicPlaying() {
    if (!SoundPlayer.isPlaying() && soundTurnedOn) {
      if (ScreenStack.currentScreen == 0 || ScreenStack.currentScreen == 1) {
        if (GameController.state == 2 && GameLevel.isAtStart()) {
          SoundPlayer.play(GameController.levelMusic[0], 0, 1);
        } else if (GameController.state == 7) {
          SoundPlayer.play(4, 0, 0);
        } 
      } else if (ScreenStack.currentScreen == 38) {
        int highestUnlocked = BitUtil.bitCount(GameLevel.progressBits) / 5;
        int music = GameController.levelMusic[0];
        if (highestUnlocked >= GameLevel.currentPowerup)
          SoundPlayer.play(music, 0, 1); 
      } 
    } 
  }
  
  static void advanceSlot() {
    choosingPlayer++;
    if (GameLevel.currentPowerup == "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".length() - 1)
      chooseRandomPowerup(); 
    int slot = 5 + choosingPlayer;
    TurnHistory.slotValues[slot] = GameLevel.currentPowerup;
    if (choosingPlayer == 1) {
      if (!TurnHistory.restoring || TurnHistory.slotValues[slot + 1] == -1) {
        GameLevel.currentPowerup = 0;
      } else {
        GameLevel.currentPowerup = TurnHistory.slotValues[slot + 1];
      } 
      showPowerup(GameLevel.currentPowerup);
    } else {
      choosingPlayer = 0;
      TurnHistory.currentSlot = 1;
      GameLevel.currentPowerup = TurnHistory.slotValues[6 + (TurnHistory.currentSlot - 1)];
      returnToGame(true, true);
    } 
  }
  
  static void showLevelTicker(int level) {
    int argCount = 0;
    char glyph;
    if (level >= 45) {
      glyph = "\u00fd\u00fe\u00ff\u0100\u0101\u0102\u0103\u0104\u0105\u0106".charAt(level - 45);
    } else if (level >= 40) {
      glyph = '\u00fc';
    } else if (level >= 30) {
      glyph = '\u00fb';
    } else if (level >= 15) {
      glyph = '\u00fa';
    } else {
      glyph = '\u00f9';
    } 
    int stages = Challenges.runLength(level);
    if (stages != -1) {
      TextPager.formatArgs[0] = stages;
      argCount++;
    } 
    TextPager.startTicker(glyph, textRight, 100, textLeft, textRight, 2, 2, GameView.viewWidth / 3, 0, -1, argCount);
  }
  
  // visibleColumns and visibleRows are not read: the level grid always shows one row of five.
  static void setGridCursor(int cell, int columns, int rows, int visibleColumns, int visibleRows) {
    cursorRow = Math.min(cell / columns, rows - 1);
    if (cell == 0)
      cursorRow = 0; 
    ScreenStack.selection[ScreenStack.currentScreen] = cell;
  }
  
  static void pauseGame(boolean quiet) {
    paused = true;
    Renderer.releaseResources();
    Backdrop.image = null;
    loadGlyphs();
    LoadingController.switchState(menuResources);
    ScreenPainter.loadLabelImage();
    ScreenStack.refreshAll();
  }
  
  static void resumeGame() {
    paused = false;
    ScreenPainter.clearLabelImage();
    System.gc();
    LoadingController.switchState(gameResources);
    Renderer.resetAll();
    ScreenStack.refreshAll();
  }
  
  static {
    scrollFriction = FixedMath.fixedDiv(16384, 32768);
  }
  
  static void beginWait() {
    idleCounter = 0;
    navigateTo(53);
  }
  
  static void cancelWait() {
    idleCounter = -1;
    if (ScreenStack.currentScreen != 65535) {
      ScreenStack.returnToPrevious();
      GameController.setState(5);
      MapRenderer.resetToStart();
    } 
  }
  
  static void tickWait() {
    idleCounter++;
    if (idleCounter >= 50)
      cancelWait(); 
  }
  
  static void resetTransition() {
    transitionTick = -1;
    pendingIndex = -1;
    transitionPhase = 0;
    transitionActive = true;
    transitionReady = false;
  }
  
  static void beginTransition(int arg) {
    transitionActive = true;
    transitionTick = 0;
    transitionPhase = 1;
    pendingIndex = 0;
    transitionReady = false;
    boolean filled = (TurnController.primaryId != -1 && TurnController.primaryId != 10 && TurnController.primaryId != 11 && TurnController.primaryId != 7);
    if (!filled) {
      int choices = Math.min(Math.max(BitUtil.bitCount(GameLevel.progressBits) / 5 + 1, 1), "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".length() - 1);
      if (choices > 7)
        choices--; 
      transitionOption = BitUtil.randomInt(Math.max(choices, 1));
      if (transitionOption >= 7)
        transitionOption++; 
    } else {
      transitionOption = TurnController.primaryId;
    } 
    if (TurnController.primaryId == -1) {
      transitionTarget = BitUtil.randomInt(4);
    } else {
      if (TurnController.primaryId == 10)
        transitionTarget = 0; 
      if (TurnController.primaryId == 11)
        transitionTarget = 1; 
      if (TurnController.primaryId == 7)
        transitionTarget = 2; 
      if (TurnController.primaryId == transitionOption)
        transitionTarget = 3; 
    } 
    transitionArg = arg;
    navigateTo(54);
  }
  
  static void advanceTransition() {
    if (transitionPhase == 1) {
      transitionTick++;
      if (transitionReady) {
        transitionPhase = 2;
        transitionTick = 0;
        transitionActive = true;
      } 
    } else if (transitionPhase == 2) {
      if (++transitionTick > 25) {
        transitionPhase = 3;
        transitionTick = 0;
      } 
    } else if (transitionPhase == 3) {
      transitionActive = true;
      if (++transitionTick > 12) {
        transitionPhase = 4;
        transitionTick = 0;
      } 
    } else if (transitionPhase == 4) {
      transitionActive = true;
      if (++transitionTick > 12) {
        transitionPhase = 0;
        if (transitionTarget == 0)
          transitionTarget = 10; 
        if (transitionTarget == 1)
          transitionTarget = 11; 
        if (transitionTarget == 2)
          transitionTarget = 7; 
        if (transitionTarget == 3)
          transitionTarget = transitionOption; 
        if (transitionArg != -1)
          TurnController.runAction(transitionTarget, transitionArg, false); 
        resetTransition();
        returnToGame(false, false);
      } 
    } 
  }
  
  static void loadNextLevel(boolean quiet) {
    if (ScreenStack.currentScreen == 15)
      StatsUpdater.level = 1; 
    ScreenStack.showScreen(0, false);
    SoundPlayer.stop(-1, 1);
    GameLevel.loadLevel(-1, false, quiet);
    boolean solved = (BitUtil.bitCount(GameLevel.progressBits) == 55);
    if (solved || GameLevel.levelIndex >= 51) {
      GameLevel.spareFlag = false;
      if (!solved && GameLevel.levelIndex - 1 == 50) {
        hintPending = true;
      } else {
        hintPending = false;
      } 
    } else {
      if (!solved) {
        GameLevel.spareFlag = true;
        int idx = GameLevel.levelIndex - 1;
        if (idx % 5 == 0)
          GameLevel.currentPowerup = idx / 5; 
      } 
    } 
    beginWait();
  }
  
  static void reloadLevel(boolean quiet) {
    GameLevel.loadLevel(GameLevel.levelIndex - 1, false, quiet);
    boolean solved = (BitUtil.bitCount(GameLevel.progressBits) == 55);
    if (solved || GameLevel.levelIndex >= 51)
      GameLevel.spareFlag = false; 
  }
  
  static void selectTarget(int target) {
    int solved = BitUtil.bitCount(GameLevel.progressBits);
    if (target == 66 && solved <= 54) {
      navigateTo(59);
    } else if (target == 65 && solved < 5) {
      navigateTo(60);
    } else if (target == 64 && solved == 0) {
      navigateTo(61);
    } else if (target == 108) {
      if (!(solved / 5 >= GameLevel.currentPowerup || GameLevel.currentPowerup == "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".length() - 1)) {
        navigateTo(57);
      } else {
        ScreenStack.confirmItem(target);
      } 
    } else if (target == 109 || target == 116) {
      int index = currentSelection;
      if ((GameLevel.progressBits & (1L << index)) != 0L) {
        ScreenStack.confirmItem(target);
      } else {
        ScreenStack.dirty[ScreenStack.currentScreen] = false;
      } 
    } else {
      ScreenStack.confirmItem(target);
    } 
  }
  
  static void checkHoldRepeat() {
    ScreenStack.holdDuration = System.currentTimeMillis() - ScreenStack.pressTime;
    if (ScreenStack.holdDuration < 400L) {
      suppressSelect = false;
    } else {
      if (!suppressSelect)
        ImageLoader.requestPage(ScreenStack.selection[ScreenStack.currentScreen]); 
      ScreenStack.holdDuration = 0L;
    } 
  }
  
  static final boolean tryHints() {
    boolean reached = ((hintFlags & 0x1) == 0 && GameController.mode == 0 && GameLevel.levelIndex == 55);
    if (reached) {
      hintFlags |= 1;
      navigateTo(48);
      return true;
    } 
    reached = ((hintFlags & 0x2) == 0 && BitUtil.bitCount(GameLevel.fullClearBits) == 55);
    if (reached) {
      hintFlags |= 2;
      navigateTo(50);
      return true;
    } 
    reached = ((hintFlags & 0x4) == 0 && BitUtil.bitCount(Challenges.completedBits) == 55);
    if (reached) {
      hintFlags |= 4;
      navigateTo(49);
      return true;
    } 
    reached = ((hintFlags & 0x8) == 0 && (hintFlags & 0x1) != 0 && (hintFlags & 0x2) != 0 && (hintFlags & 0x4) != 0);
    if (reached) {
      hintFlags |= 8;
      navigateTo(51);
      return true;
    } 
    return false;
  }
  
  static void syncSelection() {
    if (GameController.mode == 2) {
      currentSelection = Challenges.currentIndex;
    } else if (currentSelection >= 0) {
      currentSelection = GameLevel.levelIndex - 1;
    } 
  }
}
