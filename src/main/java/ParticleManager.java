public class ParticleManager {

    // --- particle settings ---
    // Each particle occupies STRIDE ints: [0] life, [1] x, [2] y, [3] vx, [4] vy,
    // [5] type, [6] sprite/frame, [7] flags, [8] counter.
    static final int STRIDE = 9;
    static final int SLOT_COUNT = 8;
    static int FIXED_SCALE = 16384;

    static final int[] positionBuffer = new int[1351];
    static int activeCount = 0;
    static final int[] spriteOffsets = new int[SLOT_COUNT];
    static final int[] particleBuffer = new int[128];

    private static int maxFallSpeed;
    private static int airDrag;
    private static int gravity;
    private static int settleGravity;
    private static int bounceGravity;

    static int doubleScale = FIXED_SCALE * 2;
    static int wobbleAmount;
    static int rotationOffset;
    static int variationAmount;
    static int maxClipWidth = 0;
    static int maxClipHeight = 0;
    static int jumpForce = 0;
    static int dirtyBottom = 0;
    static int driftX = 0;

    static void initConstants() {
        int threshold = FIXED_SCALE * 19;
        int scale = FIXED_SCALE * 20;
        maxFallSpeed = FixedMath.fixedDiv(threshold, scale);
        airDrag = FixedMath.fixedDiv(threshold, scale);
        wobbleAmount = FixedMath.fixedDiv(FIXED_SCALE * 5729, 1638400);
        rotationOffset = FixedMath.fixedMul(FIXED_SCALE * 5, 285);
        variationAmount = FIXED_SCALE * 1;
        gravity = FixedMath.fixedDiv(FIXED_SCALE, FIXED_SCALE * 3);
        settleGravity = FIXED_SCALE;
        bounceGravity = FIXED_SCALE * 3;

        int numerator = FixedMath.fixedDiv(102942, FIXED_SCALE * 8);
        int current = 0;

        for (int i = 0; i < spriteOffsets.length; i += 2) {
            spriteOffsets[i] = current;
            current += numerator;
        }
    }

    public static void emitParticles(int count, int type, int spawnRegion, boolean arrowGoldEffect) {
        int index = activeCount * STRIDE;
        int maxParticles = (positionBuffer.length - index) / STRIDE;
        if (maxParticles >= 1) {
            int toSpawn = Math.min(count, maxParticles);
            activeCount += toSpawn;
            spawnParticles(index, toSpawn, type, spawnRegion, arrowGoldEffect);
        }
    }

    public static void spawnParticles(int startIndex, int count, int type, int spawnRegion, boolean arrowGoldEffect) {
        int index = startIndex;
        int id = 0;
        int startX = 0;
        int startY = 0;
        int levelType = spawnRegion;
        short danceRandomV = 0;
        short danceRandomW = 0;

        if (type == 4 || type == 5) {
            int halfTile = FixedMath.toFixed(GameView.getImageWidth(322) / 4 / 3);
            startX = SpriteTable.getX(GameLevel.bumperIds[spawnRegion]) + FixedMath.fixedDiv(FIXED_SCALE * 24, doubleScale) - halfTile;
            startY = SpriteTable.getY(GameLevel.bumperIds[spawnRegion]);

            if (GameLevel.allCleared) {
                levelType = 2;
            }

            if (type == 4) {
                danceRandomV = (short) "\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff".charAt(2 * levelType);
                danceRandomW = (short) "\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff".charAt(2 * levelType + 1);
            } else if (type == 5) {
                danceRandomV = (short) "\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002".charAt(2 * levelType);
                danceRandomW = (short) "\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002".charAt(2 * levelType + 1);
            }
        } else if (type == 3) {
            int halfMascotWidth = FIXED_SCALE * (GameView.getImageWidth(263) / 3);
            int halfMascotHeight = FIXED_SCALE * (GameView.getImageHeight(263) / 3);
            startX = SpriteTable.balls[spawnRegion * 10 + 2] - FixedMath.fixedMul(halfMascotWidth, 8192);
            startY = SpriteTable.balls[spawnRegion * 10 + 3] - FixedMath.fixedMul(halfMascotHeight, 8192);
        } else if (type == 7) {
            int particleWidth = FIXED_SCALE * (GameView.getImageWidth(322) / 8);
            int particleHeight = FIXED_SCALE * (GameView.getImageHeight(322) / 2);
            startX = positionBuffer[spawnRegion + 2 - 1] + particleWidth;
            startY = positionBuffer[spawnRegion + 3 - 1] + particleHeight;
        } else if (type == 8) {
            int particleHeight = FIXED_SCALE * (GameView.getImageHeight(263) / 6);
            startX = SpriteTable.balls[spawnRegion * 10 + 2];
            startY = SpriteTable.balls[spawnRegion * 10 + 3] + particleHeight;
        } else if (type == 9 || type == 8) {
            int particleHeight = FIXED_SCALE * (GameView.getImageHeight(263) / 6);
            int mouthXOffset = SpriteTable.balls[spawnRegion * 10 + 2] - particleHeight;
            startY = SpriteTable.balls[spawnRegion * 10 + 3];
            startX = mouthXOffset + randomBounded(0, FixedMath.fixedMul(doubleScale, particleHeight));
        } else if (spawnRegion != -1) {
            startX = SpriteTable.getX(spawnRegion);
            startY = SpriteTable.getY(spawnRegion);
        }

        for (int i = 0; i < count; i++) {
            if (type == 1 || type == 11) {
                initSparkParticle(index, startX, startY, arrowGoldEffect, type);
            } else if (type == 6 || type == 0 || type == 7 || type == 10) {
                initFlameParticle(index, startX, startY, type, spawnRegion, arrowGoldEffect);
            } else if (type == 5) {
                initStreakParticle(index, startX, startY, danceRandomV, danceRandomW, levelType);
            } else if (type == 4) {
                initGlowParticle(index, startX, startY, danceRandomV, danceRandomW, levelType);
            } else if (type == 3) {
                initSnowParticle(index, startX, startY);
            } else if (type == 8 || type == 9) {
                initBurstParticle(index, startX, startY, spawnRegion, type);
            }
            index += STRIDE;
        }
    }

    static void updateDirtyRect(int index, int type) {
        int left = FixedMath.fixedTruncate(positionBuffer[index + 2 - 1]);
        int top = FixedMath.fixedTruncate(positionBuffer[index + 3 - 1]);
        int right = left;
        int bottom = top;

        if (type == 6 || type == 0 || type == 7 || type == 10) {
            int particleSize = GameView.getImageWidth(322) / 4;
            right += particleSize;
            bottom += particleSize;
        } else if (type == 4) {
            char danceRandom = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt(positionBuffer[index + 7 - 1]);
            int particleWidth = GameView.getImageWidth(danceRandom);
            int particleHeight = GameView.getImageHeight(danceRandom);
            right += particleWidth / 7;
            bottom += particleHeight;
        } else if (type == 3) {
            char danceRandom = "\u00bd\u00c0\u00c1\u00be\u00c2\u00bf".charAt(positionBuffer[index + 7 - 1]);
            int particleWidth = GameView.getImageWidth(danceRandom);
            int particleHeight = GameView.getImageHeight(danceRandom);
            right += particleWidth / 6 + 1;
            bottom += particleHeight + 1;
        } else if (type == 8 || type == 9 || type == 1 || type == 11) {
            int minX = positionBuffer[index + 2 - 1];
            int minY = positionBuffer[index + 3 - 1];
            int prevX = minX - positionBuffer[index + 4 - 1];
            int prevY = minY - positionBuffer[index + 5 - 1];

            if (prevX < minX) {
                int temp = minX;
                minX = prevX;
                prevX = temp;
            }
            if (prevY < minY) {
                int temp = minY;
                minY = prevY;
                prevY = temp;
            }

            left = FixedMath.fixedRound(minX) - 1;
            top = FixedMath.fixedRound(minY) - 1;
            right = FixedMath.fixedRound(prevX) + 1;
            bottom = FixedMath.fixedRound(prevY) + 1;
        }

        if (left < maxClipWidth || maxClipWidth == -1) {
            maxClipWidth = Math.max(left, 0);
        }
        if (top < maxClipHeight || maxClipHeight == -1) {
            maxClipHeight = Math.max(top, 0);
        }
        if (right > jumpForce || jumpForce == -1) {
            jumpForce = Math.min(right, 124);
        }
        if (bottom > dirtyBottom || dirtyBottom == -1) {
            dirtyBottom = Math.min(bottom, 104);
        }
    }

    public static void updateAndRender() {
        int activeIndex = 0;
        driftX = 0;

        if (activeCount > 0) {
            if (GameController.shakeAmount != 0x2aa && GameController.shakeTimer > 0) {
                driftX = FixedMath.fixedMul(
                        FixedMath.fixedDiv(FIXED_SCALE * GameController.shakeTimer, FIXED_SCALE * 48),
                        FixedMath.fixedDiv(FIXED_SCALE * 24, FIXED_SCALE * 48));
            }

            int i = 0;
            while (i < activeCount) {
                activeIndex = i * STRIDE;
                if (i >= activeCount) break;
                if (positionBuffer[activeIndex] != -1) {
                    int type = positionBuffer[activeIndex + 6 - 1];
                    updateDirtyRect(activeIndex, type);
                    if (type != 1 && type != 11 && type != 5 && type != 8 && type != 9) {
                        if (type == 6 || type == 0 || type == 7 || type == 10) {
                            stepSpark(activeIndex, driftX);
                        } else if (type == 4) {
                            stepBubble(activeIndex);
                        } else if (type == 3) {
                            stepFlicker(activeIndex, driftX);
                        }
                    } else {
                        stepParticle(activeIndex, driftX, type);
                    }
                    updateDirtyRect(activeIndex, type);
                }
                i++;
            }

            if (maxClipWidth != -1) {
                MapRenderer.addClipRect(maxClipWidth, maxClipHeight, jumpForce - maxClipWidth, dirtyBottom - maxClipHeight, false);
                dirtyBottom = -1;
                maxClipHeight = -1;
                maxClipWidth = -1;
                jumpForce = -1;
            }
        } else {
            dirtyBottom = -1;
            maxClipHeight = -1;
            maxClipWidth = -1;
            jumpForce = -1;
        }
    }

    public static void removeParticles(boolean removeAll) {
        int index = 0;
        int removeIndex = 0;

        if (activeCount > 0) {
            for (int i = 0; i < activeCount; i++) {
                removeIndex = index * STRIDE;
                index++;
                if (index > activeCount) break;
                if ((!removeAll && positionBuffer[removeIndex + 1 - 1] != -1) || !removeAll && positionBuffer[removeIndex] != -1) continue;
                if (activeCount != 1 && !removeAll) {
                    for (int j = removeIndex + STRIDE; j < positionBuffer.length && j < activeCount * STRIDE; j++) {
                        positionBuffer[j - STRIDE] = positionBuffer[j];
                        positionBuffer[j] = -1;
                    }
                    activeCount--;
                    index--;
                    i--;
                } else {
                    positionBuffer[0] = -1;
                    activeCount = 0;
                    return;
                }
            }
        }
    }

    static int randomRange(int min, int max) {
        int inner = Math.max(BitUtil.randomInt(100), 1) * FIXED_SCALE;
        return Math.max(FixedMath.fixedDiv(FixedMath.fixedMul(max * FIXED_SCALE, inner), 1638400), min * FIXED_SCALE);
    }

    static int randomBounded(int min, int max) {
        return Math.max(FixedMath.fixedDiv(FixedMath.fixedMul(max, Math.max(BitUtil.randomInt(100), 1) * FIXED_SCALE), 1638400), min);
    }

    static boolean hasFlag(int bit, int index) {
        return (positionBuffer[index + 8 - 1] & (1 << bit)) != 0;
    }

    static void setFlag(int bit, int index) {
        positionBuffer[index + 8 - 1] |= 1 << bit;
    }

    private static void initSparkParticle(int index, int spawnX, int spawnY, boolean arrowGoldEffect, int type) {
        int angle = 0;
        int angleDeg = FixedMath.fixedMul(FIXED_SCALE * BitUtil.randomInt(360), 285);
        int angleCos = FixedMath.fixedCos(angleDeg);
        int angleSin = FixedMath.fixedSin(angleDeg);
        int speed = 0;

        if (GameLevel.allCleared) {
            speed = randomRange(2, 5);
        } else {
            speed = randomRange(2, 3);
            if (type == 10) {
                speed = FixedMath.fixedMul(speed, doubleScale);
            } else if (arrowGoldEffect) {
                speed = FixedMath.fixedMul(speed, 8192);
            }
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                if (type == 11) {
                    positionBuffer[i] = doubleScale * 4;
                } else {
                    positionBuffer[i] = FIXED_SCALE * (BitUtil.randomInt(7) + 7);
                    if (GameLevel.allCleared) {
                        positionBuffer[i] += FIXED_SCALE * BitUtil.randomInt(15);
                    } else if (arrowGoldEffect) {
                        positionBuffer[i] = FixedMath.fixedMul(positionBuffer[i], 8192);
                    }
                }
            } else if (offset == 1) {
                positionBuffer[i] = spawnX + FixedMath.fixedMul(angleCos, FIXED_SCALE * 8);
            } else if (offset == 2) {
                positionBuffer[i] = spawnY + FixedMath.fixedMul(angleSin, FIXED_SCALE * 8);
            } else if (offset == 3) {
                positionBuffer[i] = FixedMath.fixedMul(angleCos, speed);
            } else if (offset == 4) {
                positionBuffer[i] = FixedMath.fixedMul(angleSin, speed);
            } else if (offset == 6) {
                if (type == 11) {
                    positionBuffer[i] = BitUtil.randomInt(3) == 0 ? 5 : 3;
                } else {
                    positionBuffer[i] = BitUtil.randomInt(GameLevel.extraVerts.length);
                }
            } else if (offset == 5) {
                positionBuffer[i] = type;
            }
        }
    }

    private static void initBurstParticle(int index, int spawnX, int spawnY, int spawnRegion, int type) {
        int angle = 0;
        int modifier = 0;

        if (type == 9) {
            modifier = FixedMath.fixedMul(GameController.shakeAmount, 8192);
        }
        if (type == 8) {
            modifier = GameController.shakeAmount + FixedMath.fixedMul(GameController.shakeAmount, 8192);
        }

        int impulseX = -FixedMath.fixedMul(SpriteTable.balls[spawnRegion * 10 + 4], modifier);
        int impulseY = -FixedMath.fixedMul(SpriteTable.balls[spawnRegion * 10 + 5], modifier);

        if (Math.abs(impulseX) > FIXED_SCALE * 4) {
            impulseX = impulseX < 0 ? -(FIXED_SCALE * 4) : FIXED_SCALE * 4;
        }
        if (Math.abs(impulseY) > FIXED_SCALE * 4) {
            impulseY = impulseY < 0 ? -(FIXED_SCALE * 4) : FIXED_SCALE * 4;
        }

        int bonusMagnitude = randomBounded(0, Math.max(Math.abs(impulseY), Math.abs(impulseX)));
        if (type == 9) {
            bonusMagnitude = FixedMath.fixedMul(bonusMagnitude, doubleScale);
        }

        if (impulseY < impulseX) {
            if (BitUtil.randomInt(2) == 1) {
                impulseY += bonusMagnitude;
            } else {
                impulseY -= bonusMagnitude;
            }
        } else if (BitUtil.randomInt(2) == 1) {
            impulseX += bonusMagnitude;
        } else {
            impulseX -= bonusMagnitude;
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                positionBuffer[i] = FIXED_SCALE * (BitUtil.randomInt(5) + 5);
            } else if (offset == 1) {
                positionBuffer[i] = spawnX;
            } else if (offset == 2) {
                positionBuffer[i] = spawnY;
            } else if (offset == 3) {
                positionBuffer[i] = impulseX;
            } else if (offset == 4) {
                positionBuffer[i] = impulseY;
            } else if (offset == 6) {
                if (type == 9) {
                    positionBuffer[i] = 0;
                } else {
                    positionBuffer[i] = BitUtil.randomInt(3) == 0 ? 4 : 5;
                }
            } else if (offset == 5) {
                positionBuffer[i] = type;
            }
        }
    }

    private static void initStreakParticle(int index, int spawnX, int spawnY, int minSpeed, int maxSpeed, int levelType) {
        int angle = 0;
        int angleDeg = FixedMath.fixedMul(FIXED_SCALE * (240 + BitUtil.randomInt(60)), 285);
        int angleCos = FixedMath.fixedCos(angleDeg);
        int angleSin = FixedMath.fixedSin(angleDeg);
        int speed = 0;
        int frame = 0;
        char levelToken = 0;

        if (levelType == 0 || levelType == 4) {
            levelToken = "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        } else if (levelType == 1 || levelType == 3) {
            levelToken = "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        } else {
            levelToken = "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                positionBuffer[i] = FIXED_SCALE * (BitUtil.randomInt(7) + 7);
            } else if (offset == 1) {
                positionBuffer[i] = spawnX + FixedMath.fixedMul(angleCos, FIXED_SCALE * 8);
            } else if (offset == 2) {
                positionBuffer[i] = spawnY + FixedMath.fixedMul(angleSin, FIXED_SCALE * 8);
            } else if (offset == 3) {
                speed = randomRange(3, 6);
                positionBuffer[i] = FixedMath.fixedMul(angleCos, speed);
            } else if (offset == 4) {
                speed = randomRange(minSpeed, maxSpeed);
                positionBuffer[i] = FixedMath.fixedMul(angleSin, speed);
            } else if (offset == 6) {
                positionBuffer[i] = levelToken;
            } else if (offset == 5) {
                positionBuffer[i] = 5;
            }
        }
    }

    private static void initGlowParticle(int index, int spawnX, int spawnY, int minSpeed, int maxSpeed, int levelType) {
        int angle = FixedMath.fixedMul(FIXED_SCALE * (240 + BitUtil.randomInt(60)), 285);
        int angleCos = FixedMath.fixedCos(angle);
        int angleSin = FixedMath.fixedSin(angle);
        int xVelocity = randomRange(3, 6);
        boolean flipX = BitUtil.randomInt(3) == 1;
        int yVelocity = 0;
        int levelToken;
        if (levelType == 0 || levelType == 4) {
            levelToken = flipX ? "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 1 : "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        } else if (levelType == 1 || levelType == 3) {
            if (flipX) {
                int value = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 2;
                levelToken = value;
            } else {
                int valueChar = BitUtil.randomInt("\u0000".length());
                levelToken = "\u0000".charAt(valueChar);
            }
        } else {
            if (flipX) {
                int value = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 3;
                levelToken = value;
            } else {
                int valueChar = BitUtil.randomInt("\u0000".length());
                levelToken = "\u0000".charAt(valueChar);
            }
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                positionBuffer[i] = FixedMath.toFixed(BitUtil.randomInt(15) + 15);
            } else if (offset == 1) {
                positionBuffer[i] = spawnX;
            } else if (offset == 2) {
                positionBuffer[i] = spawnY;
            } else if (offset == 3) {
                positionBuffer[i] = FixedMath.fixedMul(angleCos, xVelocity);
            } else if (offset == 4) {
                yVelocity = randomRange(minSpeed, maxSpeed);
                positionBuffer[i] = FixedMath.fixedMul(angleSin, yVelocity);
            } else if (offset == 6) {
                positionBuffer[i] = levelToken;
            } else if (offset == 8) {
                positionBuffer[i] = 0;
            } else if (offset == 7) {
                positionBuffer[i] = 0;
                if (!flipX && angleCos < 0) {
                    positionBuffer[i] |= 8;
                }
            } else if (offset == 5) {
                positionBuffer[i] = 4;
            }
        }
    }

    private static void initSnowParticle(int index, int spawnX, int spawnY) {
        boolean reducedEffects = false;
        if (GameController.shakeTimer > 0 || GameController.state == 7) {
            reducedEffects = true;
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                if (!reducedEffects && MapRenderer.forceCheck) {
                    positionBuffer[i] = FIXED_SCALE * 6;
                } else {
                    positionBuffer[i] = FIXED_SCALE * 12;
                }
            } else if (offset == 1) {
                positionBuffer[i] = spawnX;
            } else if (offset == 2) {
                positionBuffer[i] = spawnY;
            } else if (offset == 6) {
                if (!reducedEffects && MapRenderer.forceCheck) {
                    positionBuffer[i] = 3;
                } else {
                    positionBuffer[i] = 0;
                }
            } else if (offset == 8) {
                positionBuffer[i] = 0;
            } else if (offset == 7) {
                positionBuffer[i] = 0;
            } else if (offset == 5) {
                positionBuffer[i] = 3;
            }
        }
    }

    private static void initFlameParticle(int index, int spawnX, int spawnY, int type, int spawnRegion, boolean arrowGoldEffect) {
        int angle = FixedMath.fixedMul(FIXED_SCALE * BitUtil.randomInt(360), 285);
        int angleCos = FixedMath.fixedCos(angle);
        int angleSin = FixedMath.fixedSin(angle);
        int speed = 0;

        if (type == 10) {
            speed = 3 * FIXED_SCALE;
        } else if (GameLevel.allCleared && type == 0) {
            speed = randomRange(2, 5);
        } else {
            speed = randomRange(2, 3);
            if (arrowGoldEffect) {
                speed = FixedMath.fixedMul(speed, 8192);
            }
        }

        if (type == 6 || type == 7) {
            speed = FixedMath.fixedMul(speed, 8192);
        }

        int particleSize = FixedMath.toFixed(GameView.getImageWidth(322) / 8);

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                positionBuffer[i] = FIXED_SCALE * (3 + BitUtil.randomInt(15 - 3));
                if (type == 7) {
                    positionBuffer[i] = FIXED_SCALE;
                } else if (type == 10) {
                    positionBuffer[i] = FIXED_SCALE * 4;
                } else if (type == 6 || arrowGoldEffect) {
                    positionBuffer[i] = FixedMath.fixedMul(positionBuffer[i], 8192);
                } else if (GameLevel.allCleared && type == 0) {
                    positionBuffer[i] += doubleScale * BitUtil.randomInt(15);
                }
            } else if (offset == 1) {
                int horizontalOffset = FixedMath.fixedMul(angleCos, FIXED_SCALE * 8);
                if (type == 7) {
                    horizontalOffset = FixedMath.fixedMul(horizontalOffset, 8192);
                }
                positionBuffer[i] = spawnX + horizontalOffset - particleSize;
            } else if (offset == 2) {
                int verticalOffset = FixedMath.fixedMul(angleSin, FIXED_SCALE * 8);
                if (type == 7) {
                    verticalOffset = FixedMath.fixedMul(verticalOffset, 8192);
                }
                positionBuffer[i] = spawnY + verticalOffset - particleSize;
            } else if (offset == 3) {
                positionBuffer[i] = FixedMath.fixedMul(angleCos, speed);
            } else if (offset == 4) {
                positionBuffer[i] = FixedMath.fixedMul(angleSin, speed);
            } else if (offset == 6) {
                if (type == 10) {
                    if (BitUtil.randomInt(3) == 0) {
                        positionBuffer[i] = 328;
                    } else {
                        positionBuffer[i] = 325;
                    }
                } else if (type == 6) {
                    if (SpriteTable.hasFlag(spawnRegion, 8192)) {
                        if (BitUtil.randomInt(2) == 1) {
                            positionBuffer[i] = 325;
                        } else {
                            positionBuffer[i] = 328;
                        }
                    } else if (BitUtil.randomInt(2) == 1) {
                        positionBuffer[i] = 323;
                    } else {
                        positionBuffer[i] = 329;
                    }
                } else if (type == 7) {
                    positionBuffer[i] = positionBuffer[spawnRegion + 7 - 1];
                } else {
                    int levelToken = "\u0143".charAt(BitUtil.randomInt("\u0143".length()));
                    positionBuffer[i] = levelToken;
                }
            } else if (offset == 7) {
                positionBuffer[i] = 0;
                if (GameLevel.allCleared && type == 0) {
                    positionBuffer[i] |= 64;
                }
            } else if (offset == 8) {
                positionBuffer[i] = FIXED_SCALE * 3;
            } else if (offset == 5) {
                positionBuffer[i] = type;
            }
        }
    }

    private static void stepParticle(int index, int driftX, int type) {
        int newX = positionBuffer[index + 4 - 1];
        int vY = positionBuffer[index + 5 - 1];
        int yAccel = 0;
        int gravity = ParticleManager.gravity;
        int damp = maxFallSpeed;

        if (type == 11) {
            damp = airDrag;
        }
        if (type == 9) {
            gravity = FIXED_SCALE;
            damp = airDrag;
        }

        if (driftX != 0 && type != 5) {
            positionBuffer[index + 1 - 1] -= FIXED_SCALE - driftX;
            positionBuffer[index + 2 - 1] += FixedMath.fixedMul(newX, FIXED_SCALE - driftX);
            positionBuffer[index + 3 - 1] += FixedMath.fixedMul(vY + gravity, FIXED_SCALE - driftX);
            positionBuffer[index + 4 - 1] = FixedMath.fixedMul(newX, damp);
            positionBuffer[index + 5 - 1] = FixedMath.fixedMul(vY, damp);
        } else {
            positionBuffer[index + 1 - 1] -= FIXED_SCALE;
            positionBuffer[index + 2 - 1] += newX;
            positionBuffer[index + 3 - 1] += vY + gravity;
            positionBuffer[index + 4 - 1] = FixedMath.fixedMul(newX, damp);
            positionBuffer[index + 5 - 1] = FixedMath.fixedMul(vY, damp);
        }

        int screenX = FixedMath.fixedRound(positionBuffer[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(positionBuffer[index + 3 - 1]);
        if (positionBuffer[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY > 104 || screenY < 0) {
            positionBuffer[index + 1 - 1] = -1;
        }
    }

    private static void stepBubble(int index) {
        int newX = positionBuffer[index + 4 - 1];
        int vY = positionBuffer[index + 5 - 1];
        int yAccel = 0;
        int frameIndex = positionBuffer[index + 9 - 1];
        positionBuffer[index + 1 - 1] -= FIXED_SCALE;
        positionBuffer[index + 2 - 1] += newX;
        positionBuffer[index + 3 - 1] += vY + bounceGravity;
        positionBuffer[index + 4 - 1] = FixedMath.fixedMul(newX, airDrag);
        positionBuffer[index + 5 - 1] = FixedMath.fixedMul(vY, airDrag);

        if (positionBuffer[index + 1 - 1] <= 0 && !hasFlag(5, index)) {
            setFlag(5, index);
            positionBuffer[index + 1 - 1] = 4 * FIXED_SCALE;
        } else if (hasFlag(5, index) && frameIndex == 0 && !hasFlag(4, index)) {
            setFlag(4, index);
            positionBuffer[index + 9 - 1] = 4;
            positionBuffer[index + 1 - 1] = 3 * FIXED_SCALE;
        } else if (hasFlag(4, index)) {
            positionBuffer[index + 9 - 1]++;
        } else if (hasFlag(3, index)) {
            positionBuffer[index + 9 - 1]--;
            if (positionBuffer[index + 9 - 1] < 0) {
                positionBuffer[index + 9 - 1] = 3;
            }
        } else {
            positionBuffer[index + 9 - 1]++;
            if (positionBuffer[index + 9 - 1] >= 4) {
                positionBuffer[index + 9 - 1] = 0;
            }
        }

        int screenX = FixedMath.fixedRound(positionBuffer[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(positionBuffer[index + 3 - 1]);
        if (positionBuffer[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY < 0) {
            positionBuffer[index + 1 - 1] = -1;
        }
    }

    private static void stepSpark(int index, int driftX) {
        int yAccel = 0;
        int newX = positionBuffer[index + 4 - 1];
        int vY = positionBuffer[index + 5 - 1];
        if (driftX == 0) {
            positionBuffer[index + 1 - 1] -= FIXED_SCALE;
            positionBuffer[index + 2 - 1] += newX;
            if (positionBuffer[index + 6 - 1] == 6 || positionBuffer[index + 6 - 1] == 10) {
                positionBuffer[index + 3 - 1] += vY;
            } else {
                positionBuffer[index + 3 - 1] += vY + gravity;
            }
            positionBuffer[index + 4 - 1] = FixedMath.fixedMul(newX, airDrag);
            positionBuffer[index + 5 - 1] = FixedMath.fixedMul(vY, airDrag);
        } else {
            positionBuffer[index + 1 - 1] -= FIXED_SCALE - driftX;
            positionBuffer[index + 2 - 1] += FixedMath.fixedMul(newX, FIXED_SCALE - driftX);
            positionBuffer[index + 3 - 1] += FixedMath.fixedMul(vY + settleGravity, FIXED_SCALE - driftX);
            positionBuffer[index + 4 - 1] = FixedMath.fixedMul(newX, airDrag);
            positionBuffer[index + 5 - 1] = FixedMath.fixedMul(vY, airDrag);
        }

        if (positionBuffer[index + 1 - 1] <= 0 && !hasFlag(0, index)) {
            setFlag(0, index);
            if (hasFlag(6, index)) {
                emitParticles(4, 7, index, false);
            }
            if (positionBuffer[index + 6 - 1] == 7) {
                positionBuffer[index + 9 - 1] = FIXED_SCALE;
            } else {
                positionBuffer[index + 9 - 1] = 0;
            }
            positionBuffer[index + 1 - 1] = 7 * FIXED_SCALE;
        } else if (hasFlag(0, index)) {
            if (driftX == 0) {
                positionBuffer[index + 9 - 1] += 8192;
            } else {
                positionBuffer[index + 9 - 1] += Math.max(8192 - driftX, 0);
            }
            if (positionBuffer[index + 9 - 1] > 3 * FIXED_SCALE) {
                positionBuffer[index + 1 - 1] = -1;
            }
        }

        int screenX = FixedMath.fixedRound(positionBuffer[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(positionBuffer[index + 3 - 1]);
        if (positionBuffer[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY > 104 || screenY < 0) {
            positionBuffer[index + 1 - 1] = -1;
        }
    }

    private static void stepFlicker(int index, int driftX) {
        int height = Math.max(FixedMath.fixedTruncate(positionBuffer[index + 1 - 1]), 1);
        height = (12 - height) / 2 + 1;
        positionBuffer[index + 1 - 1] -= FIXED_SCALE - driftX;
        int newHeight = Math.max(FixedMath.fixedTruncate(positionBuffer[index + 1 - 1]), 1);
        newHeight = (12 - newHeight) / 2 + 1;

        if (height != newHeight) {
            int limitedVal = 0;
            // pick a random value that differs from the previous step
            for (limitedVal = BitUtil.randomInt(6); limitedVal == height; limitedVal = BitUtil.randomInt(6)) {}
            positionBuffer[index + 9 - 1] = 6 - limitedVal;
            boolean reducedEffects = false;
            if (GameController.shakeTimer > 0 || GameController.state == 7) {
                reducedEffects = true;
            }
            if (reducedEffects) {
                positionBuffer[index + 7 - 1] = (positionBuffer[index + 7 - 1] + 1) % "\u00bd\u00c0\u00c1\u00be\u00c2\u00bf".length();
            }
        }

        int screenX = FixedMath.fixedRound(positionBuffer[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(positionBuffer[index + 3 - 1]);
        if (positionBuffer[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY > 104 || screenY < 0) {
            positionBuffer[index + 1 - 1] = -1;
        }
    }
}
