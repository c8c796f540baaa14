import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameLevel {
  static int ballsLeft = 0;
  static int savedBallsLeft = 0;
  static int normalHits = 0;
  static int normalCount = 0;
  static int scoreTick = 0;
  static int comboLevel = 0;
  static int bonusHits = 0;
  static int savedBonusHits = 0;
  static int specialCount = 0;
  static int specialHits = 0;
  static int placementLimit = 0;
  static boolean allCleared = false;
  static int targetsLeft = 0;
  static int savedTargetsLeft = 0;
  static boolean windowBonusPaid = false;
  static int lockedTarget = -1;
  static int bestDistance = -1;
  static int reserve = 0;
  static int levelIndex = 0;
  static int levelCycle = 0;
  static int currentPowerup = 0;
  static int tileBase = 0;
  static boolean spareFlag = false;
  static long fullClearBits = 0L;
  static long progressBits = 0L;
  static byte[] packedData = new byte[39793];
  static int shotsTaken = 0;
  static int savedShotsTaken = 0;
  static int freeBalls = 0;
  static int savedFreeBalls = 0;
  static int cachedCompletion = 0;
  static int objectCount = 0;
  static int bestShot = 0;
  static int bestEndBonus = 0;
  static boolean levelWon = false;
  static int challengeResult = -1;
  static int idleFrames = 0;
  static int[] angleState = new int[4];
  static int savedViewX = 0;
  static int savedViewY = 0;
  static int bucketCatches = 0;
  static int[][] levelTable = new int[55][5];
  static int[] stats = new int[6];
  static int[] objectIds = new int[256];
  static int lastTarget = -1;
  static int bonusAwards = 0;
  static int savedBonusAwards = 0;
  static int consecutiveHits = 0;
  static int bonusCounter = 0;
  static int[] powerPegIds = new int[3];
  static int[] spriteHandles = new int[3];
  static String tileCodes = null;
  static int[] endPostIds = new int[6];
  static int[] edgePostIds = new int[2];
  static int[] endBucketIds = new int[5];
  static int backLayer;
  static int midLayer;
  static int frontLayer;
  static int bottomLayer;
  static int ballLayer;
  static int midLayerId;
  static int bucketId;
  static int plungerId;
  static int[] jointLayers = new int[3];
  static int[] armLayers = new int[3];
  static int leftWallId;
  static int rightWallId;
  static int ceilingId;
  static int floorId;
  static int leftMeshId;
  static int rightMeshId;
  static int topMeshId;
  static int bottomMeshId;
  static int centerMeshId;
  static int upperMeshId;
  static int[] meshIds = new int[3];
  static int[] meshIdsAlt = new int[3];
  static int cursorX;
  static int cursorY;
  static int viewOffset;
  static int motorStep = 0;
  static int clipMargin = 0;
  static int pieceIndex = 0;
  static int bladeCount = 0;
  static int pendingSlots = 0;
  static int[] glyphIds = new int[169];
  public static final int[] slotIds = new int[4];
  public static final int[] ringIds = new int[4];
  public static final int[] bonusIds = new int[8];
  public static final int[] leftMeshX = new int["\u0000\u0000\u0003\u0000\u0003\u0008\u0000\u0008"
       .length()];
  public static final int[] leftMeshY = new int["\u0019\u0000\u001c\u0000\u001c\u0008\u0019\u0008"
       .length()];
  public static final int[] rightMeshX = new int["\u0000\u0000\u0003\u0000\u0003\u0008\u0000\u0008"
       .length()];
  public static final int[] rightMeshY = new int["\u0019\u0000\u001c\u0000\u001c\u0008\u0019\u0008"
       .length()];
  public static final int[] topMeshX = new int["\u0000\u0000\u0002\u0000\u0002\u0002\u0000\u0002"
       .length()];
  public static final int[] meshAX = new int["\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008"
       .length()];
  public static final int[] meshBX = new int["\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008"
       .length()];
  public static final int[] meshCX = new int["\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008"
       .length()];
  public static final int[] meshAY = new int["\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008"
       .length()];
  public static final int[] meshBY = new int["\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008"
       .length()];
  public static final int[] meshCY = new int["\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008"
       .length()];
  public static final int[] centerMeshVerts = new int["\u000b\u0000\u0011\u0000\u0011\u0002\u000b\u0002"
       .length()];
  public static final int[] frontVerts = new int["\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006"
       .length()];
  public static final int[] frontVertsY = new int["\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006"
       .length()];
  public static final int[] backVerts = new int["\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006"
       .length()];
  public static final int[] particleColors = {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF};
  public static final int[] stripeColors = {0x000000};
  public static final int[] bucketPoints = {10000, 10000, 10000, 10000, 10000};
  public static final int[] duelBucketPoints = {10000, 10000, 10000, 10000, 10000};
  public static final int[] powerupColors = {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF};

  static final void initialize() {
    decodeTileTables();
    loadResources();
    PolygonBuffer.centerOnBox(frontVerts, frontVerts.length / 2);
    PolygonBuffer.centerOnBox(frontVertsY, frontVerts.length / 2);
    PolygonBuffer.centerOnBox(backVerts, backVerts.length / 2);

    buildGlyphs();

    leftMeshId = PolygonBuffer.addPolygon(leftMeshX, leftMeshX.length / 2, true);
    rightMeshId = PolygonBuffer.addPolygon(leftMeshY, leftMeshX.length / 2, true);

    topMeshId = PolygonBuffer.addPolygon(rightMeshX, rightMeshX.length / 2, true);
    bottomMeshId = PolygonBuffer.addPolygon(rightMeshY, rightMeshY.length / 2, true);
    centerMeshId = PolygonBuffer.addPolygon(centerMeshVerts, centerMeshVerts.length / 2, true);

    upperMeshId = PolygonBuffer.addPolygon(topMeshX, topMeshX.length / 2, true);

    for (int i = 0; i < meshAY.length; i += 2) {
      meshAY[i] -= 278528;
    }

    for (int i = 0; i < meshBY.length; i += 2) {
      meshBY[i] -= 278528;
    }

    for (int i = 0; i < meshCY.length; i += 2) {
      meshCY[i] -= 278528;
    }

    meshIds[0] = PolygonBuffer.addPolygon(meshAX, meshAX.length / 2, true);
    meshIdsAlt[0] = PolygonBuffer.addPolygon(meshAY, meshAY.length / 2, true);
    meshIds[1] = PolygonBuffer.addPolygon(meshBX, meshBX.length / 2, true);
    meshIdsAlt[1] = PolygonBuffer.addPolygon(meshBY, meshBY.length / 2, true);
    meshIds[2] = PolygonBuffer.addPolygon(meshCX, meshCX.length / 2, true);
    meshIdsAlt[2] = PolygonBuffer.addPolygon(meshCY, meshCY.length / 2, true);
    tileBase = PolygonBuffer.polygonCount;
    frontLayer = SpriteTable.addShape(topMeshId, 491520, 1703936 - viewOffset, 0, 0, 0, 0, 0, 0, -1, 32, 0);
    ballLayer = SpriteTable.addShape(leftMeshId, 491520, 1703936 - viewOffset, 0, 0, 0, 0, 0, 0, -1, 32, 0);
    SpriteTable.computeBounds(ballLayer);
    cursorX = SpriteTable.bounds[4];
    viewOffset = SpriteTable.bounds[5];
    SpriteTable.computeBounds(frontLayer);
    cursorY = SpriteTable.bounds[4];

    for (int i = 0; i < 4; i += 1) {
      slotIds[i] = -1;
    }

    SpriteTable.reset();
  }

  static void decodeTileTables() {
    for (int i = 0; i < "\u0000\u0000\u0003\u0000\u0003\u0008\u0000\u0008".length(); i += 1) {
      leftMeshX[i] = 16384 * (short) "\u0000\u0000\u0003\u0000\u0003\u0008\u0000\u0008".charAt(i);
    }

    for (int i = 0; i < "\u0019\u0000\u001c\u0000\u001c\u0008\u0019\u0008".length(); i += 1) {
      leftMeshY[i] = 16384 * (short) "\u0019\u0000\u001c\u0000\u001c\u0008\u0019\u0008".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0003\u0000\u0003\u0008\u0000\u0008".length(); i += 1) {
      rightMeshX[i] = 16384 * (short) "\u0000\u0000\u0003\u0000\u0003\u0008\u0000\u0008".charAt(i);
    }

    for (int i = 0; i < "\u0019\u0000\u001c\u0000\u001c\u0008\u0019\u0008".length(); i += 1) {
      rightMeshY[i] = 16384 * (short) "\u0019\u0000\u001c\u0000\u001c\u0008\u0019\u0008".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0002\u0000\u0002\u0002\u0000\u0002".length(); i += 1) {
      topMeshX[i] = 16384 * (short) "\u0000\u0000\u0002\u0000\u0002\u0002\u0000\u0002".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008".length(); i += 1) {
      meshAX[i] = 16384 * (short) "\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008".length(); i += 1) {
      meshBX[i] = 16384 * (short) "\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008".length(); i += 1) {
      meshCX[i] = 16384 * (short) "\u0000\u0000\u0002\u0000\u0002\u0008\u0000\u0008".charAt(i);
    }

    for (int i = 0; i < "\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008".length(); i += 1) {
      meshAY[i] = 16384 * (short) "\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008".charAt(i);
    }

    for (int i = 0; i < "\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008".length(); i += 1) {
      meshBY[i] = 16384 * (short) "\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008".charAt(i);
    }

    for (int i = 0; i < "\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008".length(); i += 1) {
      meshCY[i] = 16384 * (short) "\u000f\u0000\u0011\u0000\u0011\u0008\u000f\u0008".charAt(i);
    }

    for (int i = 0; i < "\u000b\u0000\u0011\u0000\u0011\u0002\u000b\u0002".length(); i += 1) {
      centerMeshVerts[i] = 16384 * (short) "\u000b\u0000\u0011\u0000\u0011\u0002\u000b\u0002".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006".length(); i += 1) {
      frontVerts[i] = 16384 * (short) "\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006".length(); i += 1) {
      frontVertsY[i] = 16384 * (short) "\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006".charAt(i);
    }

    for (int i = 0; i < "\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006".length(); i += 1) {
      backVerts[i] = 16384 * (short) "\u0000\u0000\u0006\u0000\u0006\u0006\u0000\u0006".charAt(i);
    }

    motorStep = FixedMath.fixedMul(8192, 32768);
    clipMargin = FixedMath.fixedMul(8192, 32768);
  }

  static void buildEndRow() {
    int x = FixedMath.toFixed(2);
    int y = FixedMath.toFixed(115);
    int radius = FixedMath.toFixed(7);

    for (int i = 0; i < endPostIds.length; i += 1) {
      endPostIds[i] = SpriteTable.addCircle(x, y, radius, 0, 0, 0, 0, -1, 32, 0);
      SpriteTable.setType(endPostIds[i], 4);
      SpriteTable.clearFlag(endPostIds[i], 2);
      x += FixedMath.toFixed(24);
    }

    int edgePostRadius = FixedMath.toFixed(2);
    int half = edgePostRadius / 2;
    int edgePostY = y - radius;

    edgePostIds[0] = SpriteTable.addCircle(0 - half, edgePostY, edgePostRadius, 0, 0, 0, 0, -1, 32, 0);
    SpriteTable.setType(edgePostIds[0], 4);
    SpriteTable.clearFlag(edgePostIds[0], 2);

    edgePostIds[1] = SpriteTable.addCircle(2031616 + half, edgePostY, edgePostRadius, 0, 0, 0, 0, -1, 32, 0);
    SpriteTable.setType(edgePostIds[1], 4);
    SpriteTable.clearFlag(edgePostIds[1], 2);

    buildEndBuckets();
  }

  static void buildEndBuckets() {
    int step = FixedMath.toFixed(24);
    int startX = SpriteTable.getX(endPostIds[0]);
    int endX = startX + step;
    int y = 1703936;

    for (int i = 0; i < endBucketIds.length; i += 1) {
      endBucketIds[i] = SpriteTable.addLine(startX, y + 16384, endX, y, 0, 0, -1, 32, 0, false);
      SpriteTable.clearFlag(endBucketIds[i], 2);
      startX += step;
      endX = startX + step;
    }
  }

  static final void startLevel(int level) {
    StatsUpdater.score = 0;
    levelIndex = 0;
    levelCycle = 0;
    loadLevel(level, false, false);
  }

  static final void loadLevel(int level, boolean restart, boolean resume) {
    TurnController.resetState();
    TurnHistory.resetMarkers();
    resetCamera();

    if (GameController.mode == 3 && ! (TurnHistory.restoring)) {
      TurnHistory.clearAll();
    }

    levelWon = false;
    FloatingText.expireSlots(true);

    if (GameController.mode != 2 || Challenges.challengeId != 52) {
      if (GameController.mode != 3) {
        ballsLeft = 10;
      } else {
        TurnHistory.savedTurns = 0;
        ballsLeft = 6;
        TurnHistory.slotValues[9] = TurnHistory.slotValues[8] = ballsLeft;
      }
    }

    bonusHits = 0;
    normalHits = 0;
    StatsUpdater.bonusTarget = 0;
    StatsUpdater.pendingGain = 0;
    StatsUpdater.meterFill = 0;
    StatsUpdater.displayBonus = 0;

    if (!restart) {
      StatsUpdater.totalGain = 0;
      StatsUpdater.displayTotal = 0;
    }

    GameController.bucketSpeed = 32768;
    shotsTaken = 0;
    freeBalls = 0;
    cachedCompletion = 0;
    StatsUpdater.progress = 0;
    StatsUpdater.displayEndBonus = 0;
    StatsUpdater.bonusRate = 0;
    challengeResult = -1;
    consecutiveHits = 0;

    if (GameController.mode == 2) {
      if (restart) {
        levelIndex = Challenges.levelFor(Challenges.challengeId, restart, false);
      } else {
        levelIndex = Challenges.levelFor(level, false, false);
      }
    } else if (restart || level != -1) {
      levelIndex = Math.max(1, level + 1);
    } else {
      levelIndex ++;
    }

    if (levelIndex > 55) {
      levelIndex = 1;
      levelCycle ++;
    }

    initBoard(levelIndex, restart, false, resume);

    if (!restart) {
      for (int i = 0; i < powerPegIds.length; i += 1) {
        powerPegIds[i] = -1;
      }

      for (int i = 0; i < MapRenderer.tempState.length; i += 1) {
        MapRenderer.tempState[i] = -1;
      }

      int unlockedCount = BitUtil.bitCount(progressBits);

      int twoUnlocked;
      if (unlockedCount >= 2) {
        twoUnlocked = 1;
      } else {
        twoUnlocked = 0;
      }

      int unlockedCountAgain = BitUtil.bitCount(progressBits);

      int threeUnlocked;
      if (unlockedCountAgain >= 3) {
        threeUnlocked = 1;
      } else {
        threeUnlocked = 0;
      }

      if (threeUnlocked != 0) {
        placeSpawn(4096, powerPegIds, 0, true, 2, resume);
      }

      if (twoUnlocked != 0) {
        placeSpawn(8192, powerPegIds, 1, true, 0, resume);
        if (GameController.mode != 3) {
          placeSpawn(8192, powerPegIds, 2, true, 1, resume);
        }
      }
    }

    resetRound();
    StatsUpdater.resetCounters();

    if (!restart) {
      SaveManager.save(GameController.mode, false, false, true);
    }

    ParticleManager.removeParticles(true);
    HudPainter.resetSliders();
    MapRenderer.resetState();
    MapRenderer.resetToStart();
    HudPainter.initialized = true;
  }

  public static void resetRound() {
    StatsUpdater.pendingGain = 0;
    StatsUpdater.bonusRate = 0;
    comboLevel = 0;
    StatsUpdater.shotPoints = 0;
    targetsLeft = specialCount - bonusHits;

    windowBonusPaid = false;
    lockedTarget = -1;
    bucketCatches = 0;
    GameController.countdown = 682;
    GameController.phaseTimer = 0;
    GameController.lastInput = 0;
    bestDistance = -1;
    lastTarget = -1;
    bonusCounter = 0;
    GameController.hitCount = 0;
    GameController.damageFlag = false;
    MapRenderer.forceCheck = false;

    if (!(TurnController.matchesTarget(10)) && TurnController.pendingPause) {
      TurnController.pendingPause = false;
    }
  }

  public static final void scoreHit(int sprite) {
    int points = 10;

    if (GameController.state == 7) {
      points = 1000;
    }

    if (SpriteTable.hasFlag(sprite, 2048)) {
      bonusHits += 1;
      specialHits ++;
      points *= 10;
      HudLayout.bottomBarPending = true;
    } else if (SpriteTable.hasFlag(sprite, 4096)) {
      normalHits ++;
      if (GameController.state == 7) {
        points *= 10;
      } else {
        points *= 50;
      }
    } else {
      normalHits ++;
    }

    if (GameController.state != 7) {
      int remaining = specialCount - bonusHits;
      if (remaining <= 3) {
        points *= 10;
      } else if (remaining <= 6) {
        points *= 5;
      } else if (remaining <= 10) {
        points *= 3;
      } else if (remaining <= 15) {
        points *= 2;
      }

      if (SpriteTable.hasFlag(sprite, 2048)) {
        MapRenderer.flashMultiplierSegment(remaining);
      }
    }

    if (TurnController.matchesTarget(10)) {
      points *= 3;
    }

    StatsUpdater.shotPoints += points;
    int total = StatsUpdater.shotPoints * comboLevel;

    boolean reached25k = StatsUpdater.pendingGain < 25000 && total >= 25000;
    boolean reached75k = StatsUpdater.pendingGain < 75000 && total >= 75000;
    boolean reached125k = StatsUpdater.pendingGain < 125000 && total >= 125000;

    StatsUpdater.pendingGain = StatsUpdater.shotPoints * comboLevel;
    if (GameController.state != 7) {
      if (GameController.mode != 3) {
        if (reached25k || reached75k || reached125k) {
          awardFreeBall(false, 24, true, 1);
        }
      } else if (reached25k || reached75k || reached125k) {
        showScore(sprite, 88, 2500, 0, -1, -1);
      }
    }

    int kind = SpriteTable.getField(sprite, 5);
    char height = tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(kind) + 3);

    FloatingText.addValue(FixedMath.fixedTruncate(SpriteTable.getX(sprite)), FixedMath.fixedTruncate(SpriteTable.getY(sprite)) + height / 2, points, 14, 2, -1, true);

    if (SpriteTable.hasFlag(sprite, 4096)) {
      FloatingText.addIndexedText(FixedMath.fixedTruncate(SpriteTable.getX(sprite)), FixedMath.fixedTruncate(SpriteTable.getY(sprite)) - height / 2, 84, 12, 1, 0, true);
    }
  }

  static void computePairBounds(int first, int second) {
    int firstShape = SpriteTable.colliders[first * 18 + 2];
    int firstPoly = SpriteTable.shapeData[firstShape + 4];
    int secondShape = SpriteTable.colliders[second * 18 + 2];
    int secondPoly = SpriteTable.shapeData[secondShape + 4];

    int sx = SpriteTable.shapeData[firstShape + 0];
    int sy = SpriteTable.shapeData[firstShape + 1];

    SpriteTable.bounds[0] = sx + PolygonBuffer.polygonData[PolygonBuffer.polygonStart[firstPoly] + PolygonBuffer.minXIndex];
    SpriteTable.bounds[2] = sy + PolygonBuffer.polygonData[PolygonBuffer.polygonStart[firstPoly] + PolygonBuffer.minYIndex];
    SpriteTable.bounds[4] = PolygonBuffer.polygonData[PolygonBuffer.polygonStart[secondPoly] + PolygonBuffer.maxXIndex] - PolygonBuffer.polygonData[PolygonBuffer.polygonStart[firstPoly] + PolygonBuffer.minXIndex];
    SpriteTable.bounds[5] = PolygonBuffer.polygonData[PolygonBuffer.polygonStart[secondPoly] + PolygonBuffer.maxYIndex] - PolygonBuffer.polygonData[PolygonBuffer.polygonStart[firstPoly] + PolygonBuffer.minYIndex];
  }

  static void awardFreeBall(boolean inBucket, int points, boolean showText, int textIndex) {
    ballsLeft ++;
    freeBalls ++;
    stats[2] += 1;
    computePairBounds(backLayer, midLayer);

    int halfWidth = FixedMath.fixedMul(SpriteTable.bounds[4], 8192);
    int textX = FixedMath.fixedTruncate(SpriteTable.bounds[0] + halfWidth);
    int textY = FixedMath.fixedTruncate(SpriteTable.bounds[2]) - BitmapFont.fontHeight(0);

    boolean showNow = showText;

    if (!(inBucket)) {
      textX = 62;
      textY = 52 + 2 * BitmapFont.fontHeight(0);
      MapRenderer.upgradeTimer = 0;
    } else {
      if (comboLevel > 0) {
        consecutiveHits += 1;
      } else {
        consecutiveHits = 0;
      }

      int award;
      if (consecutiveHits == 10) {
        if (GameController.mode == 3) {
          award = 10000;
        } else {
          award = 100000;
        }

        showScore(bucketId, 92, award, 0, textX, textY - 3 * BitmapFont.fontHeight(0));
      } else if (consecutiveHits == 5) {
        if (GameController.mode == 3) {
          award = 5000;
        } else {
          award = 25000;
        }

        showScore(bucketId, 91, award, 0, textX, textY - 3 * BitmapFont.fontHeight(0));
      }

      if (comboLevel == 1) {
        if (GameController.mode == 3) {
          award = 2500;
        } else {
          award = 5000;
        }

        showScore(bucketId, 87, award, 0, textX, textY - BitmapFont.fontHeight(0));
        showNow = false;
      }
    }

    if (showNow) {
      FloatingText.addIndexedText(textX, textY, 77, points, textIndex, 0, false);
    }

    HudLayout.ballRowPending = true;
    HudLayout.startSlideIn();
  }

  static boolean rollChance(int total, int placed, int created) {
    int left = FixedMath.toFixed(placementLimit - placed);
    int pool = FixedMath.toFixed(Math.max(total - created, 1));
    int ratio = FixedMath.fixedDiv(left, pool);
    int scaled = FixedMath.fixedMul(ratio, 1638400);
    int chance = FixedMath.fixedTruncate(scaled);

    if (BitUtil.randomInt(100) <= Math.min(chance, 99)) {
      return true;
    } else {
      return false;
    }
  }

  static void placeSpawn(int type, int[] slots, int slot, boolean force, int count, boolean resume) {
    if (slots[slot] != -1 && slots[slot] < objectCount) {
      SpriteTable.addFlag(slots[slot], 16384);
      SpriteTable.addFlag(slots[slot], 32768);
      drawLabel(slots[slot]);
      SpriteTable.clearFlag(slots[slot], type);
      slots[slot] = -1;
    }

    int remaining = normalCount - normalHits;

    if (remaining <= 2) {
      int active = 0;
      if (powerPegIds[1] != -1 && powerPegIds[1] != -1 && SpriteTable.hasFlag(powerPegIds[1], 2)) {
        active += 1;
      }

      if (powerPegIds[2] != -1 && SpriteTable.hasFlag(powerPegIds[2], 2)) {
        active += 1;
      }

      if (remaining == 0 || remaining == 1 && active == 1 || remaining == 2 && active == 2) {
        return;
      }
    }

    int maxY = FixedMath.fixedMul(FixedMath.fixedDiv(1703936, 49152), 32768);

    if (remaining > 0) {
      boolean placed = false;
      // set in each pass that sees a candidate it could place: without one, nothing is placed
      boolean placeable = true;
      while (!placed && placeable) {
        placeable = false;
        int pick = BitUtil.randomInt(remaining);
        int candidate = 0;
        int i = 0;
        while (i < objectCount) {
          if (SpriteTable.hasFlag(objectIds[i], 16384) && (force || !force && SpriteTable.hasFlag(objectIds[i], 2))) {
            boolean fits = type == 8192 && SpriteTable.getY(objectIds[i]) < maxY || type != 8192;
            placeable |= fits && (slot != 2 || isFarApart(368640, objectIds[i], slots[1]));

            if (candidate == pick && fits) {
              if (slot == 2 && !isFarApart(368640, objectIds[i], slots[1])) {
                // too close to the other spawn: pick again from the start, or, while no candidate
                // seen so far could be placed, pick none and finish the pass
                pick = placeable ? BitUtil.randomInt(remaining) : -1;
                candidate = 0;
                i = 0;
                continue;
              }

              SpriteTable.addFlag(objectIds[i], type);
              SpriteTable.addFlag(objectIds[i], 32768);
              SpriteTable.clearFlag(objectIds[i], 16384);
              slots[slot] = objectIds[i];
              drawLabel(objectIds[i]);
              placed = true;
            }

            candidate += 1;
          }

          i += 1;
        }
      }
    }
  }

  static boolean isFarApart(int dist, int spriteA, int spriteB) {
    int limit = FixedMath.fixedMul(dist, dist);
    int ax = SpriteTable.getX(spriteB);
    int ay = SpriteTable.getY(spriteB);
    int bx = SpriteTable.getX(spriteA);
    int by = SpriteTable.getY(spriteA);

    int result = DistanceUtil.distanceSq(Math.abs(ax - bx), Math.abs(ay - by));

    if (result > limit) {
      return true;
    } else {
      return false;
    }
  }

  static void markObject(int type, int sprite, int slot) {
    if (sprite >= 0 && sprite < objectCount) {
      SpriteTable.addFlag(sprite, type);
      SpriteTable.addFlag(sprite, 32768);
      SpriteTable.clearFlag(sprite, 16384);
    }
  }

  public static void resetCamera() {
    angleState[3] = 25735;
    angleState[1] = FixedMath.fixedCos(angleState[3]);
    angleState[2] = FixedMath.fixedSin(angleState[3]);
    GameController.cameraMaxX = 1015808;
    GameController.cameraMaxY = 851968;
    GameController.retryCount = 0;
    GameController.retryLimit = 0;

    initSlot(-1);
    MapRenderer.runSnapshotSequence(SpriteTable.balls[2], SpriteTable.balls[3], FixedMath.fixedMul(angleState[1], 1556480), FixedMath.fixedMul(angleState[2], 1556480), 2785280);
    SpriteTable.clearBallFlag(0, 2);
    CollisionSolver.objectCount = 0;
    SpriteTable.balls[2] = FixedMath.toFixed(62);
    SpriteTable.balls[3] = FixedMath.toFixed(5) + FixedMath.fixedMul(16384, 278528);
  }

  public static void saveView(boolean replay) {
    savedViewX = SpriteTable.balls[2];
    savedViewY = SpriteTable.balls[3];
    SpriteTable.setBallFlag(0, 2);
    SpriteTable.balls[4] = FixedMath.fixedMul(angleState[1], 1556480);
    SpriteTable.balls[5] = FixedMath.fixedMul(angleState[2], 1556480);

    if (!(replay)) {
      saveState();
      MapRenderer.redrawBalls();
      ballsLeft = Math.max(ballsLeft - 1, 0);
      HudLayout.ballRowPending = true;
      StatsUpdater.meterFill = 0;
      StatsUpdater.pendingGain = 0;
      specialHits = 0;
      shotsTaken ++;
      stats[1] ++;
    }
  }

  static void moveAngle(boolean decrease, int amount) {
    MapRenderer.redrawBalls();
    MapRenderer.maxSteps = 52;

    int angle = angleState[3];
    int next;

    if (decrease) {
      next = angle - amount;
      if (next < -1140) {
        next = -1140;
      }
    } else {
      next = angle + amount;
      if (next > 52440) {
        next = 52440;
      }
    }

    angleState[3] = next;
    next += 71;
    angleState[1] = FixedMath.fixedCos(next);
    angleState[2] = FixedMath.fixedSin(next);
    SpriteTable.balls[2] = FixedMath.toFixed(62) + FixedMath.fixedMul(angleState[1], 278528);
    SpriteTable.balls[3] = FixedMath.toFixed(5) + FixedMath.fixedMul(angleState[2], 278528);
  }

  static void clearFlags(int sprite) {
    int base = sprite * 18;
    SpriteTable.colliders[base + 0] &= ~2;
    SpriteTable.colliders[base + 0] &= ~8;
    SpriteTable.colliders[base + 0] &= ~4;
    drawLabel(sprite);
  }

  static void drawLabel(int sprite) {
    int dx = SpriteTable.getX(sprite) - SpriteTable.getImageOffsetX(sprite);
    int dy = SpriteTable.getY(sprite) - SpriteTable.getImageOffsetY(sprite);

    char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(SpriteTable.getField(sprite, 5));

    char w = tileCodes.charAt(typeBase + 2);
    char h = tileCodes.charAt(typeBase + 3);

    int width = FixedMath.toFixed(w);
    int height = FixedMath.toFixed(h);

    MapRenderer.pushClipRect(FixedMath.fixedTruncate(dx - width / 2), FixedMath.fixedTruncate(dy - height / 2), w, h, false, sprite);
  }

  static void drawOverlayLabel(int sprite, int minX, int minY) {
    char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(SpriteTable.getField(sprite, 5));

    int sx = SpriteTable.getX(sprite) - SpriteTable.getImageOffsetX(sprite);
    int sy = SpriteTable.getY(sprite) - SpriteTable.getImageOffsetY(sprite);

    int w = 16384 * tileCodes.charAt(typeBase + 2);
    int h = 16384 * tileCodes.charAt(typeBase + 3);

    int ox = sx - FixedMath.fixedDiv(w, 32768);
    int oy = sy - FixedMath.fixedDiv(h, 32768);

    int mx = Math.min(minX, ox);
    int x2 = Math.max(minX, ox) + w - mx;
    int my = Math.min(minY, oy);
    int y2 = Math.max(minY, oy) + h - my;

    if (FixedMath.fixedRound(mx) <= 0) {
      x2 = w + clipMargin;
    }

    if (FixedMath.fixedRound(minX) > 0 && FixedMath.fixedRound(ox) <= 0) {
      MapRenderer.pushClipRect(FixedMath.fixedTruncate(minX), FixedMath.fixedTruncate(my), FixedMath.fixedTruncate(x2 + clipMargin), FixedMath.fixedTruncate(y2 + clipMargin), false, sprite);
    }

    MapRenderer.pushClipRect(FixedMath.fixedTruncate(mx), FixedMath.fixedTruncate(my), FixedMath.fixedTruncate(x2 + clipMargin), FixedMath.fixedTruncate(y2 + clipMargin), false, sprite);
  }

  static final int getTileCode(int index) {
    return tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(index) + 1);
  }

  public static void clearCache() {
    Backdrop.release();
  }

  static void loadResources() {
    try {
      InputStream levelStream = GameView.instance.getClass().getResourceAsStream("\u002f\u006c\u0076");
      new DataInputStream(levelStream).readFully(packedData);
      levelStream.close();

      InputStream tileStream = GameView.instance.getClass().getResourceAsStream("\u002f\u0074\u0063");
      tileCodes = new DataInputStream(tileStream).readUTF();
      tileStream.close();

      System.gc();
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  static void initBoard(int level, boolean restart, boolean reload, boolean resume) {
    for (int i = 0; i < "".length(); i += 1) {
      if (""
          .charAt(i) == level - 1) {
        return;
      }
    }

    if (!(reload)) {
      levelIndex = level;
    }

    objectCount = 0;
    specialCount = 0;
    normalCount = 0;

    for (int i = 0; i < 4; i += 1) {
      slotIds[i] = -1;
    }

    SpriteTable.reset();
    placementLimit = 25;

    if (GameController.mode == 2 && !(reload)) {
      Challenges.prepareLevel();
    }

    if (!(reload)) {
      System.gc();
      try {
        Image image = Image.createImage(new StringBuffer().append("\u002f\u0070").append((level - 1) / 5).toString());
        Backdrop.image = image;
      } catch (Exception exc) {
      }

      clearCache();
    }

    buildLayout(level, restart, reload, resume);

    if (!(reload) && !(restart)) {
      ButtonState.reset();
    }

    int floorY = 1753088;
    SpriteTable.setBounds(0, floorY, 0, 2031616);

    leftWallId = SpriteTable.addLine(0, floorY, 0, -1310720, 0, 0, -1, 32, 0, true);
    SpriteTable.setType(leftWallId, 3);

    rightWallId = SpriteTable.addLine(2031616, -1310720, 2031616, floorY, 0, 0, -1, 32, 0, true);
    SpriteTable.setType(rightWallId, 3);

    floorId = SpriteTable.addLine(2031616, floorY, 0, floorY, 0, 0, -1, 32, 0, true);
    SpriteTable.setType(floorId, 3);

    ceilingId = SpriteTable.addLine(2031616, 0, 0, 0, 0, 0, -1, 32, 0, true);
    SpriteTable.setType(ceilingId, 3);

    backLayer = ballLayer = SpriteTable.addShape(leftMeshId, 491520, 1622016, 0, 0, 0, 0, 0, 0, -1, 32, 0);
    midLayer = midLayerId = SpriteTable.addShape(rightMeshId, 491520, 1622016, 0, 0, 0, 0, 0, 0, -1, 32, 0);

    frontLayer = SpriteTable.addShape(topMeshId, 491520, 1622016, 0, 0, 0, 0, 0, 0, -1, 32, 0);
    SpriteTable.clearFlag(frontLayer, 2);

    bottomLayer = SpriteTable.addShape(bottomMeshId, 491520, 1622016, 0, 0, 0, 0, 0, 0, -1, 32, 0);
    SpriteTable.clearFlag(bottomLayer, 2);

    for (int i = 0; i < 3; i += 1) {
      jointLayers[i] = SpriteTable.addShape(meshIds[i], 0, 1343488, 0, 0, 0, 0, 0, 0, -1, 32, 0);
      armLayers[i] = SpriteTable.addShape(meshIdsAlt[i], 2031616, 1343488, 0, 0, 0, 0, 0, 0, -1, 32, 0);
      SpriteTable.clearFlag(jointLayers[i], 2);
      SpriteTable.clearFlag(armLayers[i], 2);
    }

    plungerId = SpriteTable.addShape(centerMeshId, 491520, 1687552, 0, 0, 0, 0, 0, 0, -1, 32, 0);
    SpriteTable.clearFlag(plungerId, 2);

    int width = FixedMath.toFixed(33);
    int left = FixedMath.toFixed(55);
    int top = FixedMath.toFixed(102);

    bucketId = SpriteTable.addLine(left, top, width, top + 16384, 0, 0, -1, 32, 0, true);

    buildEndRow();

    GameController.updateWorld(true);
  }

  static final void buildLayout(int level, boolean restart, boolean reload, boolean resume) {
    MotorTable.reset();
    PolygonBuffer.polygonCount = tileBase;
    pendingSlots = 0;
    pieceIndex = 0;
    bladeCount = 0;

    // levels are stored back to back, each starting with a 16-bit size of its body in bits
    int pos = 0;
    int current = 1;
    int size = BitUtil.readBits(pos, 16, packedData);
    pos += 16;

    for (; current != level; current++) {
      pos += size;
      size = BitUtil.readBits(pos, 16, packedData);
      pos += 16;
    }

    int count = BitUtil.readBits(pos, 16, packedData);
    pos += 16;
    int specialTotal = BitUtil.readBits(pos, 16, packedData);
    pos += 16;

    for (int path = 0; path < 4; path += 1) {
      int kind = BitUtil.readBits(pos, 8, packedData);
      pos += 8;
      int range = BitUtil.readBits(pos, 8, packedData);
      pos += 8;
      int centerX = BitUtil.readBits(pos, 9, packedData);
      pos += 9;
      int centerY = BitUtil.readBits(pos, 9, packedData);
      pos += 9;
      boolean clockwise = BitUtil.readBits(pos, 1, packedData) == 1;
      pos += 1;
      int yScale = FixedMath.fixedDiv(FixedMath.toFixed(BitUtil.readBits(pos, 10, packedData)), 16384000);
      pos += 10;
      MotorTable.setKind(path, kind);
      MotorTable.setRange(path, FixedMath.toFixed(range));
      MotorTable.setX(path, FixedMath.toFixed(centerX) - 524288);
      MotorTable.setY(path, FixedMath.toFixed(centerY) - 524288);
      MotorTable.setDirection(path, clockwise ? 1 : -1);
      MotorTable.setYScale(path, yScale);
      MotorTable.setAngle(path, 0);
      MotorTable.setSin(path, 0);
      MotorTable.setCos(path, 0);
    }

    for (int index = 0; index < count; index += 1) {
      int type = BitUtil.readBits(pos, 8, packedData);
      pos += 8;
      if (type == 255) {
        int points = BitUtil.readBits(pos, 8, packedData);
        pos += 8;
        for (int v = 0; v < points * 2; v += 2) {
          int vx = FixedMath.toFixed(BitUtil.readBits(pos, 9, packedData)) - 524288;
          pos += 9;
          int vy = FixedMath.toFixed(BitUtil.readBits(pos, 9, packedData)) - 524288;
          pos += 9;
          PolygonBuffer.scratchVerts[v + PolygonBuffer.xIndex] = vx;
          PolygonBuffer.scratchVerts[v + PolygonBuffer.yIndex] = vy;
        }

        SpriteTable.setType(SpriteTable.addShape(PolygonBuffer.addPolygon(PolygonBuffer.scratchVerts, points, true), 0, 0, 0, 0, 0, 0, 255, 0, -1, 32, 0), 3);
      } else if (type == 254) {
        int cx = FixedMath.toFixed(BitUtil.readBits(pos, 9, packedData)) - 524288;
        pos += 9;
        int cy = FixedMath.toFixed(BitUtil.readBits(pos, 9, packedData)) - 524288;
        pos += 9;
        int radius = FixedMath.toFixed(BitUtil.readBits(pos, 8, packedData));
        pos += 8;
        SpriteTable.setType(SpriteTable.addCircle(cx, cy, radius, 0, 0, 254, 0, -1, 32, 0), 4);
      } else {
        // a set bit means the coordinate is stored as a raw 23-bit value
        int x;
        if (BitUtil.readBits(pos, 1, packedData) != 0) {
          pos += 1;
          x = BitUtil.readBits(pos, 23, packedData);
          pos += 23;
        } else {
          pos += 1;
          x = FixedMath.toFixed(BitUtil.readBits(pos, 9, packedData));
          pos += 9;
        }

        int y;
        if (BitUtil.readBits(pos, 1, packedData) != 0) {
          pos += 1;
          y = BitUtil.readBits(pos, 23, packedData);
          pos += 23;
        } else {
          pos += 1;
          y = FixedMath.toFixed(BitUtil.readBits(pos, 9, packedData));
          pos += 9;
        }

        // signed 3-bit values
        int rawDx = BitUtil.readBits(pos, 3, packedData);
        int dx = (rawDx & 4) != 0 ? rawDx | 0xFFFFFFF8 : rawDx;
        pos += 3;

        int rawDy = BitUtil.readBits(pos, 3, packedData);
        int dy = (rawDy & 4) != 0 ? rawDy | 0xFFFFFFF8 : rawDy;
        pos += 3;

        int variant = BitUtil.readBits(pos, 8, packedData);
        pos += 8;

        int value = BitUtil.readBits(pos, 5, packedData);
        pos += 5;

        boolean flagged = BitUtil.readBits(pos, 1, packedData) == 1;
        pos += 1;

        if (isMotorType(type)) {
          int pathIndex = BitUtil.readBits(pos, 8, packedData);
          pos += 8;

          int pathOffset = BitUtil.readBits(pos, 9, packedData);
          pos += 9;

          placeObject(type, x, y, variant, pathIndex, FixedMath.toFixed(pathOffset), MotorTable.getAngle(pathIndex), value, resume, flagged, specialTotal, restart, reload);
        } else {
          placeSprite(type, x, y, dx, dy, variant, value, specialTotal, restart, reload, resume, flagged);
        }
      }
    }
  }

  public static boolean isMotorType(int type) {
    int code = getTileCode(type);
    if (code == 0) {
      return true;
    } else if (code == 1) {
      return true;
    } else if (code == 5) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isRollerType(int type) {
    if (getTileCode(type) == 0) {
      return true;
    }
    return false;
  }

  public static boolean isPopupType(int type) {
    if (getTileCode(type) == 5) {
      return true;
    }
    return false;
  }

  static boolean placeObject(int type, int x, int y, int variant, int path, int pathOffset, int pathStart, int value, boolean resume, boolean flagged, int specialTotal, boolean restart, boolean reload) {
    System.out.println("");

    if (!(isMotorType(type))) {
      return false;
    }

    char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(type);

    int entry = typeBase + 7 + variant * 6;

    int popupId = -1;

    int px = x - 524288;
    int py = y - 524288;

    int localX;
    int localY;

    if (MotorTable.getKind(path) == 2) {
      int originX = MotorTable.getX(path);
      int originY = MotorTable.getY(path);
      localX = px - originX;
      localY = py - originY;
    } else {
      localX = px;
      localY = py;
    }

    if (isPopupType(type)) {
      if (type == 18) {
        int ring = SpriteTable.addCircle(px, py, 0, 0, 0, type, 0, -1, 32, 0);

        for (int i = 0; i < ringIds.length; i += 1) {
          ringIds[i] = ring;
          popupId = ring;
          SpriteTable.setField(ringIds[i], 16, localX);
          SpriteTable.setField(ringIds[i], 17, localY);
          SpriteTable.clearFlag(ringIds[i], 2);
        }

        bladeCount += 1;
      } else if (type == 11) {
        int glyph = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
            .charAt(11) + variant;

        popupId = SpriteTable.addShape(glyphIds[glyph], px, py, 0, 0, 0, 0, type, variant, -1, 32, value);

        bonusIds[pendingSlots ++] = popupId;
        SpriteTable.setType(popupId, 3);

        SpriteTable.setField(popupId, 16, localX);
        SpriteTable.setField(popupId, 17, localY);
      } else if (type == 19) {
        char glyphIndex = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
            .charAt(19);

        popupId = SpriteTable.addShape(glyphIds[glyphIndex], px, py, 0, 0, 0, 0, type, 1, -1, 32, value);

        bonusIds[pendingSlots ++] = popupId;
        SpriteTable.setType(popupId, 3);

        SpriteTable.setField(popupId, 16, localX);
        SpriteTable.setField(popupId, 17, localY);
      } else if (type == 9) {
        popupId = SpriteTable.addCircle(px, py, 0, 0, 0, type, 0, -1, 32, value);
        bonusIds[pendingSlots ++] = popupId;
        SpriteTable.setType(popupId, 2);
      }
    } else {
      if (isRollerType(type)) {
        int radius = tileCodes.charAt(typeBase + 4) << 8 >> 2;

        objectIds[objectCount] = SpriteTable.addCircle(px, py, radius, 0, 0, type, variant, 60, 16, value);
        SpriteTable.setType(objectIds[objectCount], 2);
      } else {
        if (type == 14) {
          char glyphIndex = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
              .charAt(22);

          int glyph = glyphIds[glyphIndex];

          objectIds[objectCount] = SpriteTable.addShape(glyph, px, py, 0, 0, 0, 0, type, 0, 35, 16, value);
        } else if (type == 15) {
          char glyphIndex = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
              .charAt(4);

          int glyph = glyphIds[glyphIndex];

          objectIds[objectCount] = SpriteTable.addShape(glyph, px, py, 0, 0, 0, 0, type, 0, 60, 16, value);
        }

        SpriteTable.setType(objectIds[objectCount], 2);
      }

      SpriteTable.setField(objectIds[objectCount], 16, localX);
      SpriteTable.setField(objectIds[objectCount], 17, localY);
    }

    if (flagged) {
      SpriteTable.addFlag(isPopupType(type) ? popupId : objectIds[objectCount], 524288);
    }

    if (isPopupType(type)) {
      MotorTable.attach(popupId, path, pathOffset);
    } else {
      MotorTable.attach(objectIds[objectCount], path, pathOffset);

      if (!restart && !reload && specialCount < placementLimit && rollChance(specialTotal, specialCount, objectCount)) {
        SpriteTable.clearFlag(objectIds[objectCount], 16);
        SpriteTable.addFlag(objectIds[objectCount], 2112);
        specialCount ++;
      } else {
        SpriteTable.clearFlag(objectIds[objectCount], 64);
        SpriteTable.addFlag(objectIds[objectCount], 16400);
        normalCount ++;
      }

      SpriteTable.addFlag(objectIds[objectCount], 131072);

      objectCount += 1;
    }

    return true;
  }

  static final boolean placeSprite(int type, int x, int y, int dx, int dy, int variant, int value, int specialTotal, boolean restart, boolean reload, boolean resume, boolean flagged) {
    int px = x - 524288;
    int py = y - 524288;
    char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(type);

    int entry = typeBase + 7 + variant * 6;

    int tileCode = getTileCode(type);

    int glyph = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
        .charAt(type) + variant;

    int glyphId = glyphIds[glyph];

    char velocityXLow = tileCodes.charAt(entry + 2);
    int velocityX = (tileCodes.charAt(entry + 3) << 16 | velocityXLow & 0xFFFF) >> 2;

    char velocityYLow = tileCodes.charAt(entry + 4);
    int velocityY = (tileCodes.charAt(entry + 5) << 16 | velocityYLow & 0xFFFF) >> 2;

    if (tileCode == 6) {
      if (type == 16) {
        int radius = tileCodes.charAt(typeBase + 4) << 8 >> 2;

        slotIds[pieceIndex ++] = SpriteTable.addCircle(px, py, radius, 0, 0, type, 0, -1, 32, 0);
      } else if (type == 17) {
        int ring = SpriteTable.addCircle(px, py, 0, 0, 0, type, 0, -1, 32, 0);

        for (int i = 0; i < ringIds.length; i += 1) {
          ringIds[i] = ring;
          SpriteTable.setField(ringIds[i], 16, px);
          SpriteTable.setField(ringIds[i], 17, py);
          SpriteTable.clearFlag(ringIds[i], 2);
        }

        bladeCount = 1;
      }
    } else if (tileCode != 3 && tileCode != 2) {
      if (tileCode == 4) {
        int radius = tileCodes.charAt(typeBase + 4) << 8 >> 2;

        objectIds[objectCount] = SpriteTable.addCircle(px, py, radius, velocityX, velocityY, type, variant, 60, 16, value);
        SpriteTable.setType(objectIds[objectCount], 2);
      } else if (tileCode == 7) {
        int bonus = SpriteTable.addCircle(px, py, tileCodes.charAt(typeBase + 4) << 8 >> 2, velocityX, velocityY, type, variant, -1, 32, value);

        bonusIds[pendingSlots ++] = bonus;
        SpriteTable.setType(bonus, 3);

        SpriteTable.addFlag(bonus, 131072);
        SpriteTable.addFlag(bonus, 2);
        SpriteTable.addFlag(bonus, 4);
        SpriteTable.addFlag(bonus, 32768);
      } else if (tileCode == 8) {
        int bonus = SpriteTable.addCircle(px, py, tileCodes.charAt(typeBase + 4) << 8 >> 2, velocityX, velocityY, type, variant, -1, 32, value);

        bonusIds[pendingSlots ++] = bonus;
        SpriteTable.setType(bonus, 3);

        SpriteTable.addFlag(bonus, 131072);
        SpriteTable.addFlag(bonus, 2);
        SpriteTable.addFlag(bonus, 4);
        SpriteTable.addFlag(bonus, 32768);
      }
    } else {
      objectIds[objectCount] = SpriteTable.addShape(glyphId, px, py, velocityX, velocityY, dx, dy, type, variant, 35, 16, value);
      SpriteTable.setType(objectIds[objectCount], 1);
    }

    if (type != 25 && tileCode != 8) {
      if (type != 16 && type != 17) {
        if (!restart && !reload && specialCount < placementLimit && rollChance(specialTotal, specialCount, objectCount)) {
          SpriteTable.clearFlag(objectIds[objectCount], 16);
          SpriteTable.addFlag(objectIds[objectCount], 2112);
          specialCount ++;
        } else {
          SpriteTable.clearFlag(objectIds[objectCount], 64);
          SpriteTable.addFlag(objectIds[objectCount], 16400);
          normalCount ++;
        }

        SpriteTable.addFlag(objectIds[objectCount], 131072);

        if (flagged) {
          SpriteTable.addFlag(objectIds[objectCount], 524288);
        }

        objectCount += 1;
      }
    } else {
      ImageDecoder.load(""
          .charAt(tileCodes.charAt(entry + 0)));
    }

    return true;
  }

  public static void buildGlyphs() {
    for (int i = 0; i < 35; i += 1) {
      char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
          .charAt(i);

      int kind = getTileCode(i);

      char frames = tileCodes.charAt(typeBase + 0);

      boolean mirrored = tileCodes.charAt(typeBase + 6) > '\u0000';

      char firstGlyph = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
          .charAt(i);

      int w = tileCodes.charAt(typeBase + 4) << 8 >> 2;
      int h = tileCodes.charAt(typeBase + 5) << 8 >> 2;

      for (int frame = 0; frame < frames; frame += 1) {
        int angle;

        if (frame == frames - 1) {
          angle = FixedMath.fixedDiv(51471, FixedMath.toFixed(2));
        } else {
          angle = FixedMath.fixedMul(FixedMath.fixedDiv(51471, FixedMath.toFixed(frames - 1)), FixedMath.toFixed(frame));
        }

        DistanceUtil.rotate(0, -16384, angle);

        if (kind == 3) {
          glyphIds[firstGlyph + frame] = PolygonBuffer.addSegmentQuad(w, h, DistanceUtil.resultX, DistanceUtil.resultY);
        } else if (kind == 2) {
          int half;

          if (mirrored) {
            half = frames >> 1;
          } else {
            half = frames;
          }

          int step = frame;

          if (frame > half) {
            step -= half;
          }

          glyphIds[firstGlyph + frame] = PolygonBuffer.addArcBand(w, h, step, half);
        } else if (kind == 5) {
          if (i == 19) {
            glyphIds[firstGlyph + frame] = PolygonBuffer.addPolygon(backVerts, backVerts.length / 2, true);
          } else if (i == 11) {
            glyphIds[firstGlyph + frame] = PolygonBuffer.addPolygon(frontVerts, frontVerts.length / 2, true);
          }
        }
      }
    }
  }

  static boolean updateObjects(boolean levelCleared, boolean allAtOnce) {
    idleFrames ++;

    for (int i = 0; i < objectCount; i += 1) {
      if (!levelCleared && SpriteTable.hasFlag(objectIds[i], 8) || levelCleared && SpriteTable.hasFlag(objectIds[i], 4)) {
        clearFlags(i);

        if (!(allAtOnce)) {
          if (SpriteTable.balls[0 + 6] != 49152) {
            MapRenderer.setPendingBit(i, 0);
          }

          break;
        }
      }
    }

    if (levelCleared) {
      for (int i = 0; i < objectCount && !SpriteTable.hasFlag(objectIds[i], 2); i += 1) {
        if (i == objectCount - 1) {
          return true;
        }
      }
    } else if (!levelCleared && idleFrames == comboLevel + 20) {
      StatsUpdater.commitGain();
      if (GameController.mode != 3) {
        if (StatsUpdater.pendingGain >= 25000 && StatsUpdater.pendingGain < 75000) {
          GameController.unlockAchievement(57, false);
        } else if (StatsUpdater.pendingGain >= 75000 && StatsUpdater.pendingGain < 125000) {
          GameController.unlockAchievement(58, false);
        } else if (StatsUpdater.pendingGain >= 125000) {
          GameController.unlockAchievement(59, false);
        }
      }

      if (GameController.mode == 3) {
        TurnHistory.commitTurn(levelCleared);
      }

      idleFrames = 0;
      return true;
    }

    return false;
  }

  static boolean collectFinished(boolean allAtOnce) {
    if (objectCount == 0) {
      return true;
    }

    int removed = 0;
    for (int i = 0; i < objectCount; i += 1) {
      int id = objectIds[i];
      if (!allAtOnce && (SpriteTable.hasFlag(id, 4) || !SpriteTable.hasFlag(id, 2))) {
        if (id == objectCount - 1) {
          return true;
        }
      } else {
        SpriteTable.addFlag(id, 4);
        SpriteTable.addFlag(id, 32768);

        if (!allAtOnce && SpriteTable.hasFlag(id, 2048)) {
          MapRenderer.setPendingBit(id, 0);
        } else {
          drawLabel(id);
        }

        int lockBit = SpriteTable.getField(id, 13);
        if (lockBit != 0) {
          MapRenderer.lockMask |= 1L << lockBit;
        }

        if (id == objectCount - 1) {
          if (allAtOnce) {
            ScreenStack.dirty[ScreenStack.currentScreen] = true;
            Renderer.overlayEnabled = true;
          }
          return true;
        }

        if (!allAtOnce && ++removed == 2) {
          return false;
        }
      }
    }
    return false;
  }

  static int completionPercent() {
    return (normalHits + bonusHits) * 100 / objectCount;
  }

  static void initSlot(int slot) {
    CollisionSolver.objectCount = Math.min(CollisionSolver.objectCount + 1, 4);
    int base = 10 * (CollisionSolver.objectCount - 1);

    for (int i = 0; i < 10; i += 1) {
      SpriteTable.balls[base + i] = 0;
    }

    if (TurnController.matchesTarget(8)) {
      SpriteTable.addFlag(plungerId, 2);
      SpriteTable.balls[base + 8] = 80;
      SpriteTable.balls[base + 6] = 49152;
    } else if (TurnController.matchesTarget(9)) {
      SpriteTable.balls[base + 8] = 16;
      SpriteTable.balls[base + 6] = 24576;
    } else {
      SpriteTable.balls[base + 8] = 0;
      SpriteTable.balls[base + 6] = 24576;
    }

    SpriteTable.setBallFlag(CollisionSolver.objectCount - 1, 2);

    if (slot != 1 && TurnController.matchesTarget(7)) {
      initNextSlot();
    }
  }

  static void initNextSlot() {
    CollisionSolver.objectCount = Math.min(CollisionSolver.objectCount + 1, 4);
    TurnController.heldBall = CollisionSolver.objectCount - 1;
    int base = 10 * (CollisionSolver.objectCount - 1);

    for (int i = 0; i < 10; i += 1) {
      SpriteTable.balls[base + i] = 0;
    }

    SpriteTable.balls[TurnController.heldBall * 10 + 8] = 112;
    SpriteTable.balls[TurnController.heldBall * 10 + 2] = SpriteTable.balls[2];
    SpriteTable.balls[TurnController.heldBall * 10 + 3] = SpriteTable.balls[3] - 81920;
    SpriteTable.balls[base + 6] = 65536;
  }

  static void removeSlot(int slot) {
    SpriteTable.clearBallFlag(slot, 2);
    int next = slot + 1;

    CollisionSolver.objectCount = Math.max(CollisionSolver.objectCount - 1, 0);

    if (CollisionSolver.objectCount == 0) {
      return;
    }

    if (next != 4) {
      int from = 10 * next;
      int to = from - 10;
      int offset = 0;

      for (int i = from; i < SpriteTable.balls.length; i += 1) {
        SpriteTable.balls[to + offset] = SpriteTable.balls[from + offset];
        offset += 1;
      }
    }
  }

  static boolean isGoalReached() {
    boolean challenge = GameController.mode == 2 && Challenges.challengeId >= 30 && Challenges.challengeId < 40;

    boolean allSpecialHit = !challenge && specialCount - bonusHits == 0 && GameController.state != 7;

    return challenge && noActiveObjects() || allSpecialHit;
  }

  static void setUpFinale() {
    for (int i = 0; i < endPostIds.length; i += 1) {
      SpriteTable.addFlag(endPostIds[i], 2);

      if (i < endBucketIds.length) {
        SpriteTable.addFlag(endBucketIds[i], 2);
      }
    }

    SpriteTable.addFlag(edgePostIds[0], 2);
    SpriteTable.addFlag(edgePostIds[1], 2);
    allCleared = noActiveObjects();

    SpriteTable.clearFlag(floorId, 2);

    hideLayers();
    GameController.ballsLanded = false;
    GameController.lastInput = 0;

    ParticleManager.emitParticles(25, 1, lockedTarget, false);

    ParticleManager.emitParticles(30, 0, lockedTarget, false);
    SoundPlayer.play(4, 0, 0);
  }

  static boolean noActiveObjects() {
    boolean result = true;

    for (int i = 0; i < objectCount; i += 1) {
      int id = objectIds[i];

      if (SpriteTable.hasFlag(id, 2) && !SpriteTable.hasFlag(id, 8)) {
        result = false;
        break;
      }
    }

    return result;
  }

  static void hideLayers() {
    SpriteTable.clearFlag(backLayer, 2);
    SpriteTable.clearFlag(midLayer, 2);
    SpriteTable.clearFlag(plungerId, 2);
    SpriteTable.clearFlag(frontLayer, 2);
    SpriteTable.clearFlag(bottomLayer, 2);
  }

  static void resetState() {
    GameController.mode = 0;
    GameController.pausedFlag = false;
    StatsUpdater.level = 1;
    currentPowerup = 0;
    ButtonState.pressed = false;
    ButtonState.held = false;
    SaveManager.saveDefaults();
  }

  static boolean isInBonusWindow() {
    if (windowBonusPaid) {
      return false;
    }
    for (int i = 0; i < ""
         .length(); i += 1) {
      if (targetsLeft <= ""
          .charAt(i) && specialHits >= ""
          .charAt(i)) {
        return true;
      }
    }
    return false;
  }

  static void awardBonus(int firstSprite) {
    int points = 50000;

    if (GameController.mode == 3) {
      points = 5000;
    }

    showScore(firstSprite, 86, points, 0, -1, -1);
    windowBonusPaid = true;
  }

  static void showScore(int sprite, int messageId, int points, int style, int x, int y) {
    if (TurnController.matchesTarget(10)) {
      points *= 3;
    }

    bonusAwards ++;
    stats[3] ++;
    StatsUpdater.bonusRate += points;

    if (sprite != -1) {
      char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
          .charAt(SpriteTable.getField(sprite, 5));

      char height = tileCodes.charAt(typeBase + 3);

      if (x == -1) {
        x = FixedMath.fixedTruncate(SpriteTable.getX(sprite));
      }

      if (y == -1) {
        y = FixedMath.fixedTruncate(SpriteTable.getY(sprite) + height);
      }
    }

    if (messageId != -1) {
      y = FloatingText.addIndexedText(x, y, messageId, 24, style, 0, false) + BitmapFont.fontHeight(0);
    }

    if (points != -1) {
      Renderer.textBuffer.setLength(0);
      Renderer.textBuffer.append('+').append((Object) TextPager.formatNumber(points));
      FloatingText.addText(x, y, Renderer.textBuffer, 24, style, 0, true);
    }
  }

  static int pickTarget() {
    int result = -1;

    boolean lastRemaining = specialCount - bonusHits == 0 && normalCount - normalHits == 1;

    if (lockedTarget == -1) {
      for (int i = 0; i < objectCount; i += 1) {
        int id = objectIds[i];

        if (SpriteTable.hasFlag(id, 2048) && SpriteTable.hasFlag(id, 2) && !SpriteTable.hasFlag(id, 8)) {
          lockedTarget = id;
        }
      }
    }

    if (lockedTarget != -1) {
      for (int ball = 0; ball < CollisionSolver.objectCount; ball += 1) {
        int slot = ball * 10;
        int ballX = SpriteTable.balls[slot + 2];
        int ballY = SpriteTable.balls[slot + 3];

        int targetX = SpriteTable.getX(lockedTarget);
        int targetY = SpriteTable.getY(lockedTarget);

        int distance = DistanceUtil.distanceSq(Math.abs(targetX - ballX), Math.abs(targetY - ballY));

        if (distance <= 10240000) {
          if (bestDistance == -1 || distance <= bestDistance) {
            bestDistance = distance;
            return 0;
          }

          result = 1;
        }
      }
    }

    if (result == -1) {
      bestDistance = -1;
      result = 2;
    }

    return result;
  }

  static void restoreState(boolean replay) {
    ballsLeft = savedBallsLeft;
    freeBalls = savedFreeBalls;
    bonusHits = savedBonusHits;
    targetsLeft = savedTargetsLeft;
    bonusAwards = savedBonusAwards;
    shotsTaken = savedShotsTaken;

    if (!(replay)) {
      TurnController.primaryId = TurnController.savedPrimaryId;
      TurnController.secondaryId = TurnController.savedSecondaryId;
      TurnController.primaryCount = TurnController.savedPrimaryCount;
      TurnController.secondaryCount = TurnController.savedSecondaryCount;
    } else {
      TurnController.tickAccum = TurnController.unusedCounterB;
      TurnController.unusedCounterB = 0;
    }

    if (powerPegIds[0] >= 0 && powerPegIds[0] < objectCount) {
      SpriteTable.clearFlag(powerPegIds[0], 4096);
      SpriteTable.addFlag(powerPegIds[0], 16384);
    }

    GameController.writePegFlags(GameController.pegFlags, true);
    int marked = 0;

    for (int i = 0; i < objectCount; i += 1) {
      if (SpriteTable.hasFlag(objectIds[i], 4096)) {
        markObject(4096, objectIds[i], 2);
      }

      if (SpriteTable.hasFlag(objectIds[i], 8192)) {
        if (marked == 0) {
          markObject(8192, objectIds[i], 0);
          marked ++;
        } else {
          markObject(8192, objectIds[i], 1);
        }
      }
    }

    StatsUpdater.displayScore = StatsUpdater.score = StatsUpdater.savedScore;
    StatsUpdater.displayBonus = StatsUpdater.bonusTarget = StatsUpdater.savedBonus;
    StatsUpdater.progress = StatsUpdater.savedProgress;
    StatsUpdater.displayEndBonus = 0;
    resetRound();
    MapRenderer.resetToStart();
  }

  static void saveState() {
    savedBallsLeft = ballsLeft;
    savedFreeBalls = freeBalls;
    savedBonusHits = bonusHits;
    savedTargetsLeft = targetsLeft;
    savedBonusAwards = bonusAwards;
    savedShotsTaken = shotsTaken;

    TurnController.savedPrimaryId = TurnController.primaryId;
    TurnController.savedSecondaryId = TurnController.secondaryId;
    TurnController.savedPrimaryCount = TurnController.primaryCount;
    TurnController.savedSecondaryCount = TurnController.secondaryCount;

    GameController.readPegFlags(GameController.pegFlags, false);

    StatsUpdater.savedScore = StatsUpdater.score;
    StatsUpdater.savedBonus = StatsUpdater.bonusTarget;
    StatsUpdater.savedProgress = StatsUpdater.progress;
  }

  static void startNewBall() {
    MapRenderer.pathLength = 0;
    MapRenderer.nextPathLength = 0;

    resetRound();
    initSlot(-1);

    if (GameController.mode == 3) {
      if (TurnHistory.currentSlot >= 1) {
        MapRenderer.flashMessage(TurnHistory.currentSlot);
        currentPowerup = TurnHistory.slotValues[6 + (TurnHistory.currentSlot - 1)];
        HudLayout.skipDraw = true;
        HudLayout.ballRowPending = true;
      }

      if (powerPegIds[1] != -1 && !SpriteTable.hasFlag(powerPegIds[1], 2) && powerPegIds[2] == -1) {
        placeSpawn(8192, powerPegIds, 2, false, 1, false);
      }
    } else if (GameController.mode == 0 && !GameController.isBusy) {
      GameController.isBusy = true;
    }

    if (!(GameController.dirtyFlag)) {
      boolean threeUnlocked = BitUtil.bitCount(progressBits) >= 3;
      if (shotsTaken > 0 && !TurnController.waitFlag && threeUnlocked) {
        placeSpawn(4096, powerPegIds, 0, false, 2, false);
      }
    } else {
      GameController.dirtyFlag = false;
    }

    if (TurnController.primaryId != -1 || TurnController.secondaryId != -1) {
      MapRenderer.glowTimer = 0;
      HudLayout.timerDigitsPending = false;
    }

    if (isAtStart()) {
      SoundPlayer.play(GameController.levelMusic[0], 0, 1);
    }

    moveAngle(true, 0);
  }

  static boolean isAtStart() {
    boolean result = false;

    if (GameController.mode == 3) {
      if (ballsLeft == 6) {
        result = true;
      }
    } else if (shotsTaken == 0) {
      result = true;
    }

    return result;
  }

  static boolean shouldRelease() {
    int chance = 80 - ballsLeft * 3;

    return BitUtil.randomInt(100) < chance;
  }

  static void checkCombo(int sprite) {
    if (comboLevel == 2 && !SpriteTable.hasFlag(sprite, 16384) && !SpriteTable.hasFlag(lastTarget, 16384)) {
      int x1 = SpriteTable.getX(sprite);
      int y1 = SpriteTable.getY(sprite);
      int x2 = SpriteTable.getX(lastTarget);
      int y2 = SpriteTable.getY(lastTarget);

      int distance = DistanceUtil.distanceSq(Math.abs(x1 - x2), Math.abs(y1 - y2));

      int threshold = FixedMath.toFixed(1681);

      if (distance >= FixedMath.fixedMul(threshold, 49152)) {
        showScore(sprite, 90, GameController.mode == 3 ? 10000 : 50000, 0, -1, -1);
        GameController.unlockAchievement(61, false);
      } else if (distance >= threshold) {
        showScore(sprite, 89, GameController.mode == 3 ? 5000 : 25000, 0, -1, -1);
        GameController.unlockAchievement(60, false);
      }
    }
  }

  static void setFullyCleared(int index) {
    int bit = Math.max(0, index - 1);
    fullClearBits |= 1L << bit;
  }

  static boolean isFullyCleared(int index) {
    return (fullClearBits & 1L << index) != 0L;
  }
}
