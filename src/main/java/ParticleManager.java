public class ParticleManager {

    // --- particle settings ---
    // Each particle occupies STRIDE ints: [0] life, [1] x, [2] y, [3] vx, [4] vy,
    // [5] type, [6] sprite/frame, [7] flags, [8] counter.
    static final int STRIDE = 9;
    static final int SLOT_COUNT = 8;
    static int FIXED_SCALE = 16384;

    static final int[] particleData = new int[1351];
    static int activeCount = 0;
    static final int[] spriteOffsets = new int[SLOT_COUNT];
    static final int[] particleBuffer = new int[128];

    private static int damping;
    private static int airDrag;
    private static int gravity;
    private static int settleGravity;
    private static int bounceGravity;

    static int doubleScale = FIXED_SCALE * 2;
    static int wobbleAmount;
    static int rotationOffset;
    static int variationAmount;
    static int dirtyLeft = 0;
    static int dirtyTop = 0;
    static int dirtyRight = 0;
    static int dirtyBottom = 0;
    static int driftX = 0;

    static void initConstants() {
        int threshold = FIXED_SCALE * 19;
        int scale = FIXED_SCALE * 20;
        damping = FixedMath.fixedDiv(threshold, scale);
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

    public static void emitParticles(int count, int type, int source, boolean smallBurst) {
        int index = activeCount * STRIDE;
        int maxParticles = (particleData.length - index) / STRIDE;
        if (maxParticles >= 1) {
            int toSpawn = Math.min(count, maxParticles);
            activeCount += toSpawn;
            spawnParticles(index, toSpawn, type, source, smallBurst);
        }
    }

    public static void spawnParticles(int startIndex, int count, int type, int source, boolean smallBurst) {
        int index = startIndex;
        int id = 0;
        int startX = 0;
        int startY = 0;
        int slot = source;
        short minSpeed = 0;
        short maxSpeed = 0;

        if (type == 4 || type == 5) {
            int halfTile = FixedMath.toFixed(GameView.getImageWidth(322) / 4 / 3);
            startX = SpriteTable.getX(GameLevel.endBucketIds[source]) + FixedMath.fixedDiv(FIXED_SCALE * 24, doubleScale) - halfTile;
            startY = SpriteTable.getY(GameLevel.endBucketIds[source]);

            if (GameLevel.allCleared) {
                slot = 2;
            }

            if (type == 4) {
                minSpeed = (short) "\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff".charAt(2 * slot);
                maxSpeed = (short) "\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff\ufffe\uffff".charAt(2 * slot + 1);
            } else if (type == 5) {
                minSpeed = (short) "\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002".charAt(2 * slot);
                maxSpeed = (short) "\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002".charAt(2 * slot + 1);
            }
        } else if (type == 3) {
            int ballWidth = FIXED_SCALE * (GameView.getImageWidth(263) / 3);
            int ballHeight = FIXED_SCALE * (GameView.getImageHeight(263) / 3);
            startX = SpriteTable.balls[source * 10 + 2] - FixedMath.fixedMul(ballWidth, 8192);
            startY = SpriteTable.balls[source * 10 + 3] - FixedMath.fixedMul(ballHeight, 8192);
        } else if (type == 7) {
            int particleWidth = FIXED_SCALE * (GameView.getImageWidth(322) / 8);
            int particleHeight = FIXED_SCALE * (GameView.getImageHeight(322) / 2);
            startX = particleData[source + 2 - 1] + particleWidth;
            startY = particleData[source + 3 - 1] + particleHeight;
        } else if (type == 8) {
            int particleHeight = FIXED_SCALE * (GameView.getImageHeight(263) / 6);
            startX = SpriteTable.balls[source * 10 + 2];
            startY = SpriteTable.balls[source * 10 + 3] + particleHeight;
        } else if (type == 9 || type == 8) {
            int particleHeight = FIXED_SCALE * (GameView.getImageHeight(263) / 6);
            int minX = SpriteTable.balls[source * 10 + 2] - particleHeight;
            startY = SpriteTable.balls[source * 10 + 3];
            startX = minX + randomBounded(0, FixedMath.fixedMul(doubleScale, particleHeight));
        } else if (source != -1) {
            startX = SpriteTable.getX(source);
            startY = SpriteTable.getY(source);
        }

        for (int i = 0; i < count; i++) {
            if (type == 1 || type == 11) {
                initSparkParticle(index, startX, startY, smallBurst, type);
            } else if (type == 6 || type == 0 || type == 7 || type == 10) {
                initFlameParticle(index, startX, startY, type, source, smallBurst);
            } else if (type == 5) {
                initStreakParticle(index, startX, startY, minSpeed, maxSpeed, slot);
            } else if (type == 4) {
                initGlowParticle(index, startX, startY, minSpeed, maxSpeed, slot);
            } else if (type == 3) {
                initSnowParticle(index, startX, startY);
            } else if (type == 8 || type == 9) {
                initBurstParticle(index, startX, startY, source, type);
            }
            index += STRIDE;
        }
    }

    static void updateDirtyRect(int index, int type) {
        int left = FixedMath.fixedTruncate(particleData[index + 2 - 1]);
        int top = FixedMath.fixedTruncate(particleData[index + 3 - 1]);
        int right = left;
        int bottom = top;

        if (type == 6 || type == 0 || type == 7 || type == 10) {
            int particleSize = GameView.getImageWidth(322) / 4;
            right += particleSize;
            bottom += particleSize;
        } else if (type == 4) {
            char image = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt(particleData[index + 7 - 1]);
            int particleWidth = GameView.getImageWidth(image);
            int particleHeight = GameView.getImageHeight(image);
            right += particleWidth / 7;
            bottom += particleHeight;
        } else if (type == 3) {
            char image = "\u00bd\u00c0\u00c1\u00be\u00c2\u00bf".charAt(particleData[index + 7 - 1]);
            int particleWidth = GameView.getImageWidth(image);
            int particleHeight = GameView.getImageHeight(image);
            right += particleWidth / 6 + 1;
            bottom += particleHeight + 1;
        } else if (type == 8 || type == 9 || type == 1 || type == 11) {
            int minX = particleData[index + 2 - 1];
            int minY = particleData[index + 3 - 1];
            int prevX = minX - particleData[index + 4 - 1];
            int prevY = minY - particleData[index + 5 - 1];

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

        if (left < dirtyLeft || dirtyLeft == -1) {
            dirtyLeft = Math.max(left, 0);
        }
        if (top < dirtyTop || dirtyTop == -1) {
            dirtyTop = Math.max(top, 0);
        }
        if (right > dirtyRight || dirtyRight == -1) {
            dirtyRight = Math.min(right, 124);
        }
        if (bottom > dirtyBottom || dirtyBottom == -1) {
            dirtyBottom = Math.min(bottom, 104);
        }
    }

    public static void updateParticles() {
        int activeIndex = 0;
        driftX = 0;

        if (activeCount > 0) {
            if (GameController.simSpeed != 0x2aa && GameController.slowMotion > 0) {
                driftX = FixedMath.fixedMul(
                        FixedMath.fixedDiv(FIXED_SCALE * GameController.slowMotion, FIXED_SCALE * 48),
                        FixedMath.fixedDiv(FIXED_SCALE * 24, FIXED_SCALE * 48));
            }

            int i = 0;
            while (i < activeCount) {
                activeIndex = i * STRIDE;
                if (i >= activeCount) break;
                if (particleData[activeIndex] != -1) {
                    int type = particleData[activeIndex + 6 - 1];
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

            if (dirtyLeft != -1) {
                MapRenderer.addClipRect(dirtyLeft, dirtyTop, dirtyRight - dirtyLeft, dirtyBottom - dirtyTop, false);
                dirtyBottom = -1;
                dirtyTop = -1;
                dirtyLeft = -1;
                dirtyRight = -1;
            }
        } else {
            dirtyBottom = -1;
            dirtyTop = -1;
            dirtyLeft = -1;
            dirtyRight = -1;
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
                if ((!removeAll && particleData[removeIndex + 1 - 1] != -1) || !removeAll && particleData[removeIndex] != -1) continue;
                if (activeCount != 1 && !removeAll) {
                    for (int j = removeIndex + STRIDE; j < particleData.length && j < activeCount * STRIDE; j++) {
                        particleData[j - STRIDE] = particleData[j];
                        particleData[j] = -1;
                    }
                    activeCount--;
                    index--;
                    i--;
                } else {
                    particleData[0] = -1;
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
        return (particleData[index + 8 - 1] & (1 << bit)) != 0;
    }

    static void setFlag(int bit, int index) {
        particleData[index + 8 - 1] |= 1 << bit;
    }

    private static void initSparkParticle(int index, int spawnX, int spawnY, boolean smallBurst, int type) {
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
            } else if (smallBurst) {
                speed = FixedMath.fixedMul(speed, 8192);
            }
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                if (type == 11) {
                    particleData[i] = doubleScale * 4;
                } else {
                    particleData[i] = FIXED_SCALE * (BitUtil.randomInt(7) + 7);
                    if (GameLevel.allCleared) {
                        particleData[i] += FIXED_SCALE * BitUtil.randomInt(15);
                    } else if (smallBurst) {
                        particleData[i] = FixedMath.fixedMul(particleData[i], 8192);
                    }
                }
            } else if (offset == 1) {
                particleData[i] = spawnX + FixedMath.fixedMul(angleCos, FIXED_SCALE * 8);
            } else if (offset == 2) {
                particleData[i] = spawnY + FixedMath.fixedMul(angleSin, FIXED_SCALE * 8);
            } else if (offset == 3) {
                particleData[i] = FixedMath.fixedMul(angleCos, speed);
            } else if (offset == 4) {
                particleData[i] = FixedMath.fixedMul(angleSin, speed);
            } else if (offset == 6) {
                if (type == 11) {
                    particleData[i] = BitUtil.randomInt(3) == 0 ? 5 : 3;
                } else {
                    particleData[i] = BitUtil.randomInt(GameLevel.particleColors.length);
                }
            } else if (offset == 5) {
                particleData[i] = type;
            }
        }
    }

    private static void initBurstParticle(int index, int spawnX, int spawnY, int source, int type) {
        int modifier = 0;

        if (type == 9) {
            modifier = FixedMath.fixedMul(GameController.simSpeed, 8192);
        }
        if (type == 8) {
            modifier = GameController.simSpeed + FixedMath.fixedMul(GameController.simSpeed, 8192);
        }

        int impulseX = -FixedMath.fixedMul(SpriteTable.balls[source * 10 + 4], modifier);
        int impulseY = -FixedMath.fixedMul(SpriteTable.balls[source * 10 + 5], modifier);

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
                particleData[i] = FIXED_SCALE * (BitUtil.randomInt(5) + 5);
            } else if (offset == 1) {
                particleData[i] = spawnX;
            } else if (offset == 2) {
                particleData[i] = spawnY;
            } else if (offset == 3) {
                particleData[i] = impulseX;
            } else if (offset == 4) {
                particleData[i] = impulseY;
            } else if (offset == 6) {
                if (type == 9) {
                    particleData[i] = 0;
                } else {
                    particleData[i] = BitUtil.randomInt(3) == 0 ? 4 : 5;
                }
            } else if (offset == 5) {
                particleData[i] = type;
            }
        }
    }

    private static void initStreakParticle(int index, int spawnX, int spawnY, int minSpeed, int maxSpeed, int slot) {
        int angleDeg = FixedMath.fixedMul(FIXED_SCALE * (240 + BitUtil.randomInt(60)), 285);
        int angleCos = FixedMath.fixedCos(angleDeg);
        int angleSin = FixedMath.fixedSin(angleDeg);
        int speed = 0;
        char sprite = 0;

        if (slot == 0 || slot == 4) {
            sprite = "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        } else if (slot == 1 || slot == 3) {
            sprite = "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        } else {
            sprite = "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                particleData[i] = FIXED_SCALE * (BitUtil.randomInt(7) + 7);
            } else if (offset == 1) {
                particleData[i] = spawnX + FixedMath.fixedMul(angleCos, FIXED_SCALE * 8);
            } else if (offset == 2) {
                particleData[i] = spawnY + FixedMath.fixedMul(angleSin, FIXED_SCALE * 8);
            } else if (offset == 3) {
                speed = randomRange(3, 6);
                particleData[i] = FixedMath.fixedMul(angleCos, speed);
            } else if (offset == 4) {
                speed = randomRange(minSpeed, maxSpeed);
                particleData[i] = FixedMath.fixedMul(angleSin, speed);
            } else if (offset == 6) {
                particleData[i] = sprite;
            } else if (offset == 5) {
                particleData[i] = 5;
            }
        }
    }

    private static void initGlowParticle(int index, int spawnX, int spawnY, int minSpeed, int maxSpeed, int slot) {
        int angle = FixedMath.fixedMul(FIXED_SCALE * (240 + BitUtil.randomInt(60)), 285);
        int angleCos = FixedMath.fixedCos(angle);
        int angleSin = FixedMath.fixedSin(angle);
        int xVelocity = randomRange(3, 6);
        boolean flipX = BitUtil.randomInt(3) == 1;
        int yVelocity = 0;
        int sprite;
        if (slot == 0 || slot == 4) {
            sprite = flipX ? "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 1 : "\u0000".charAt(BitUtil.randomInt("\u0000".length()));
        } else if (slot == 1 || slot == 3) {
            if (flipX) {
                int value = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 2;
                sprite = value;
            } else {
                int valueChar = BitUtil.randomInt("\u0000".length());
                sprite = "\u0000".charAt(valueChar);
            }
        } else {
            if (flipX) {
                int value = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 3;
                sprite = value;
            } else {
                int valueChar = BitUtil.randomInt("\u0000".length());
                sprite = "\u0000".charAt(valueChar);
            }
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                particleData[i] = FixedMath.toFixed(BitUtil.randomInt(15) + 15);
            } else if (offset == 1) {
                particleData[i] = spawnX;
            } else if (offset == 2) {
                particleData[i] = spawnY;
            } else if (offset == 3) {
                particleData[i] = FixedMath.fixedMul(angleCos, xVelocity);
            } else if (offset == 4) {
                yVelocity = randomRange(minSpeed, maxSpeed);
                particleData[i] = FixedMath.fixedMul(angleSin, yVelocity);
            } else if (offset == 6) {
                particleData[i] = sprite;
            } else if (offset == 8) {
                particleData[i] = 0;
            } else if (offset == 7) {
                particleData[i] = 0;
                if (!flipX && angleCos < 0) {
                    particleData[i] |= 8;
                }
            } else if (offset == 5) {
                particleData[i] = 4;
            }
        }
    }

    private static void initSnowParticle(int index, int spawnX, int spawnY) {
        boolean reducedEffects = false;
        if (GameController.slowMotion > 0 || GameController.state == 7) {
            reducedEffects = true;
        }

        for (int i = index; i < index + STRIDE; i++) {
            int offset = i - index;
            if (offset == 0) {
                if (!reducedEffects && MapRenderer.forceCheck) {
                    particleData[i] = FIXED_SCALE * 6;
                } else {
                    particleData[i] = FIXED_SCALE * 12;
                }
            } else if (offset == 1) {
                particleData[i] = spawnX;
            } else if (offset == 2) {
                particleData[i] = spawnY;
            } else if (offset == 6) {
                if (!reducedEffects && MapRenderer.forceCheck) {
                    particleData[i] = 3;
                } else {
                    particleData[i] = 0;
                }
            } else if (offset == 8) {
                particleData[i] = 0;
            } else if (offset == 7) {
                particleData[i] = 0;
            } else if (offset == 5) {
                particleData[i] = 3;
            }
        }
    }

    private static void initFlameParticle(int index, int spawnX, int spawnY, int type, int source, boolean smallBurst) {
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
            if (smallBurst) {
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
                particleData[i] = FIXED_SCALE * (3 + BitUtil.randomInt(15 - 3));
                if (type == 7) {
                    particleData[i] = FIXED_SCALE;
                } else if (type == 10) {
                    particleData[i] = FIXED_SCALE * 4;
                } else if (type == 6 || smallBurst) {
                    particleData[i] = FixedMath.fixedMul(particleData[i], 8192);
                } else if (GameLevel.allCleared && type == 0) {
                    particleData[i] += doubleScale * BitUtil.randomInt(15);
                }
            } else if (offset == 1) {
                int horizontalOffset = FixedMath.fixedMul(angleCos, FIXED_SCALE * 8);
                if (type == 7) {
                    horizontalOffset = FixedMath.fixedMul(horizontalOffset, 8192);
                }
                particleData[i] = spawnX + horizontalOffset - particleSize;
            } else if (offset == 2) {
                int verticalOffset = FixedMath.fixedMul(angleSin, FIXED_SCALE * 8);
                if (type == 7) {
                    verticalOffset = FixedMath.fixedMul(verticalOffset, 8192);
                }
                particleData[i] = spawnY + verticalOffset - particleSize;
            } else if (offset == 3) {
                particleData[i] = FixedMath.fixedMul(angleCos, speed);
            } else if (offset == 4) {
                particleData[i] = FixedMath.fixedMul(angleSin, speed);
            } else if (offset == 6) {
                if (type == 10) {
                    if (BitUtil.randomInt(3) == 0) {
                        particleData[i] = 328;
                    } else {
                        particleData[i] = 325;
                    }
                } else if (type == 6) {
                    if (SpriteTable.hasFlag(source, 8192)) {
                        if (BitUtil.randomInt(2) == 1) {
                            particleData[i] = 325;
                        } else {
                            particleData[i] = 328;
                        }
                    } else if (BitUtil.randomInt(2) == 1) {
                        particleData[i] = 323;
                    } else {
                        particleData[i] = 329;
                    }
                } else if (type == 7) {
                    particleData[i] = particleData[source + 7 - 1];
                } else {
                    int sprite = "\u0143".charAt(BitUtil.randomInt("\u0143".length()));
                    particleData[i] = sprite;
                }
            } else if (offset == 7) {
                particleData[i] = 0;
                if (GameLevel.allCleared && type == 0) {
                    particleData[i] |= 64;
                }
            } else if (offset == 8) {
                particleData[i] = FIXED_SCALE * 3;
            } else if (offset == 5) {
                particleData[i] = type;
            }
        }
    }

    private static void stepParticle(int index, int driftX, int type) {
        int velX = particleData[index + 4 - 1];
        int velY = particleData[index + 5 - 1];
        int gravity = ParticleManager.gravity;
        int damp = damping;

        if (type == 11) {
            damp = airDrag;
        }
        if (type == 9) {
            gravity = FIXED_SCALE;
            damp = airDrag;
        }

        if (driftX != 0 && type != 5) {
            particleData[index + 1 - 1] -= FIXED_SCALE - driftX;
            particleData[index + 2 - 1] += FixedMath.fixedMul(velX, FIXED_SCALE - driftX);
            particleData[index + 3 - 1] += FixedMath.fixedMul(velY + gravity, FIXED_SCALE - driftX);
            particleData[index + 4 - 1] = FixedMath.fixedMul(velX, damp);
            particleData[index + 5 - 1] = FixedMath.fixedMul(velY, damp);
        } else {
            particleData[index + 1 - 1] -= FIXED_SCALE;
            particleData[index + 2 - 1] += velX;
            particleData[index + 3 - 1] += velY + gravity;
            particleData[index + 4 - 1] = FixedMath.fixedMul(velX, damp);
            particleData[index + 5 - 1] = FixedMath.fixedMul(velY, damp);
        }

        int screenX = FixedMath.fixedRound(particleData[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(particleData[index + 3 - 1]);
        if (particleData[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY > 104 || screenY < 0) {
            particleData[index + 1 - 1] = -1;
        }
    }

    private static void stepBubble(int index) {
        int velX = particleData[index + 4 - 1];
        int velY = particleData[index + 5 - 1];
        int frameIndex = particleData[index + 9 - 1];
        particleData[index + 1 - 1] -= FIXED_SCALE;
        particleData[index + 2 - 1] += velX;
        particleData[index + 3 - 1] += velY + bounceGravity;
        particleData[index + 4 - 1] = FixedMath.fixedMul(velX, airDrag);
        particleData[index + 5 - 1] = FixedMath.fixedMul(velY, airDrag);

        if (particleData[index + 1 - 1] <= 0 && !hasFlag(5, index)) {
            setFlag(5, index);
            particleData[index + 1 - 1] = 4 * FIXED_SCALE;
        } else if (hasFlag(5, index) && frameIndex == 0 && !hasFlag(4, index)) {
            setFlag(4, index);
            particleData[index + 9 - 1] = 4;
            particleData[index + 1 - 1] = 3 * FIXED_SCALE;
        } else if (hasFlag(4, index)) {
            particleData[index + 9 - 1]++;
        } else if (hasFlag(3, index)) {
            particleData[index + 9 - 1]--;
            if (particleData[index + 9 - 1] < 0) {
                particleData[index + 9 - 1] = 3;
            }
        } else {
            particleData[index + 9 - 1]++;
            if (particleData[index + 9 - 1] >= 4) {
                particleData[index + 9 - 1] = 0;
            }
        }

        int screenX = FixedMath.fixedRound(particleData[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(particleData[index + 3 - 1]);
        if (particleData[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY < 0) {
            particleData[index + 1 - 1] = -1;
        }
    }

    private static void stepSpark(int index, int driftX) {
        int velX = particleData[index + 4 - 1];
        int velY = particleData[index + 5 - 1];
        if (driftX == 0) {
            particleData[index + 1 - 1] -= FIXED_SCALE;
            particleData[index + 2 - 1] += velX;
            if (particleData[index + 6 - 1] == 6 || particleData[index + 6 - 1] == 10) {
                particleData[index + 3 - 1] += velY;
            } else {
                particleData[index + 3 - 1] += velY + gravity;
            }
            particleData[index + 4 - 1] = FixedMath.fixedMul(velX, airDrag);
            particleData[index + 5 - 1] = FixedMath.fixedMul(velY, airDrag);
        } else {
            particleData[index + 1 - 1] -= FIXED_SCALE - driftX;
            particleData[index + 2 - 1] += FixedMath.fixedMul(velX, FIXED_SCALE - driftX);
            particleData[index + 3 - 1] += FixedMath.fixedMul(velY + settleGravity, FIXED_SCALE - driftX);
            particleData[index + 4 - 1] = FixedMath.fixedMul(velX, airDrag);
            particleData[index + 5 - 1] = FixedMath.fixedMul(velY, airDrag);
        }

        if (particleData[index + 1 - 1] <= 0 && !hasFlag(0, index)) {
            setFlag(0, index);
            if (hasFlag(6, index)) {
                emitParticles(4, 7, index, false);
            }
            if (particleData[index + 6 - 1] == 7) {
                particleData[index + 9 - 1] = FIXED_SCALE;
            } else {
                particleData[index + 9 - 1] = 0;
            }
            particleData[index + 1 - 1] = 7 * FIXED_SCALE;
        } else if (hasFlag(0, index)) {
            if (driftX == 0) {
                particleData[index + 9 - 1] += 8192;
            } else {
                particleData[index + 9 - 1] += Math.max(8192 - driftX, 0);
            }
            if (particleData[index + 9 - 1] > 3 * FIXED_SCALE) {
                particleData[index + 1 - 1] = -1;
            }
        }

        int screenX = FixedMath.fixedRound(particleData[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(particleData[index + 3 - 1]);
        if (particleData[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY > 104 || screenY < 0) {
            particleData[index + 1 - 1] = -1;
        }
    }

    private static void stepFlicker(int index, int driftX) {
        int frame = Math.max(FixedMath.fixedTruncate(particleData[index + 1 - 1]), 1);
        frame = (12 - frame) / 2 + 1;
        particleData[index + 1 - 1] -= FIXED_SCALE - driftX;
        int newFrame = Math.max(FixedMath.fixedTruncate(particleData[index + 1 - 1]), 1);
        newFrame = (12 - newFrame) / 2 + 1;

        if (frame != newFrame) {
            int limitedVal = 0;
            // pick a random value that differs from the previous step
            for (limitedVal = BitUtil.randomInt(6); limitedVal == frame; limitedVal = BitUtil.randomInt(6)) {}
            particleData[index + 9 - 1] = 6 - limitedVal;
            boolean reducedEffects = false;
            if (GameController.slowMotion > 0 || GameController.state == 7) {
                reducedEffects = true;
            }
            if (reducedEffects) {
                particleData[index + 7 - 1] = (particleData[index + 7 - 1] + 1) % "\u00bd\u00c0\u00c1\u00be\u00c2\u00bf".length();
            }
        }

        int screenX = FixedMath.fixedRound(particleData[index + 2 - 1]);
        int screenY = FixedMath.fixedRound(particleData[index + 3 - 1]);
        if (particleData[index + 1 - 1] <= 0 || screenX < 0 || screenX > 124 || screenY > 104 || screenY < 0) {
            particleData[index + 1 - 1] = -1;
        }
    }
}
