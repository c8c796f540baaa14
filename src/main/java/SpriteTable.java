/**
 * The level's collider table and the ball table.
 *
 * colliders holds 18 ints per collider: [0] flags, [1] kind (0 segment, 1 polygon, 2 circle),
 * [2] offset of its shape in shapeData, [3],[4] this frame's displacement, [5] type code,
 * [6] variant, [7] badge counter, [8],[9] motor and motor phase, [10] stuck-timer reload,
 * [11] frames since hit, [12] stuck timer, [13] redraw group, [14],[15] pixel draw offset,
 * [16],[17] base position. Each collider owns 8 ints of shapeData at id * 8: a segment has
 * [0],[1] start, [2],[3] unit normal, [4],[5] end; a polygon [0],[1] origin, [4] PolygonBuffer
 * index, [5] spin, [6],[7] image offset; a circle [0],[1] centre, [2] radius, [6],[7] image
 * offset. balls holds 10 ints per ball: [0] flags, [2],[3] position, [4],[5] velocity, [6] radius,
 * [8] collision mask.
 */
public class SpriteTable {
    static int[] colliders = new int[256 * 18];
    static int[] shapeData = new int[256 * 8];
    static int[] balls = new int[4 * 10];
    /**
     * Written by computeBounds: min x, max x, min y, max y, width, height.
     */
    static int[] bounds = new int[6];
    /**
     * Response type per collider, 1 to 4, set by setType.
     */
    static int[] types = new int[256];
    static int colliderCount = 0;
    static int boundsLeft;
    static int boundsRight;
    static int boundsTop;
    static int boundsBottom;

    static void reset() {
        colliderCount = 0;
    }

    static void setBounds(int top, int bottom, int left, int right) {
        boundsTop = top;
        boundsBottom = bottom;
        boundsLeft = left;
        boundsRight = right;
    }

    /**
     * Starts a collider record: collidable with the given mask bits, timers loaded, everything
     * else cleared. Returns the new id.
     */
    private static int newCollider(int kind, int type, int variant, int timer, int mask, int group) {
        int id = colliderCount++;
        int b = id * 18;
        for (int i = 0; i < 18; i++) {
            colliders[b + i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            shapeData[id * 8 + i] = 0;
        }
        colliders[b + 0] = mask | 2;
        colliders[b + 1] = kind;
        colliders[b + 2] = id * 8;
        colliders[b + 5] = type;
        colliders[b + 6] = variant;
        colliders[b + 10] = timer;
        colliders[b + 12] = timer;
        colliders[b + 13] = group;
        types[id] = 0;
        return id;
    }

    static int addShape(int poly, int x, int y, int ox, int oy, int dx, int dy, int type, int variant, int timer, int mask, int group) {
        int id = newCollider(1, type, variant, timer, mask, group);
        int o = id * 8;
        colliders[id * 18 + 14] = dx;
        colliders[id * 18 + 15] = dy;
        shapeData[o + 0] = x;
        shapeData[o + 1] = y;
        shapeData[o + 4] = poly;
        shapeData[o + 6] = ox;
        shapeData[o + 7] = oy;
        return id;
    }

    static int addCircle(int x, int y, int r, int ox, int oy, int type, int variant, int timer, int mask, int group) {
        int id = newCollider(2, type, variant, timer, mask, group);
        int o = id * 8;
        shapeData[o + 0] = x;
        shapeData[o + 1] = y;
        shapeData[o + 2] = r;
        shapeData[o + 6] = ox;
        shapeData[o + 7] = oy;
        return id;
    }

    /**
     * The normal is (-dy, dx) normalised, so walls listed in the level's order face inwards; with
     * flag false it is (dy, -dx), so the end-of-level buckets, listed left to right, face upwards.
     */
    static int addLine(int x0, int y0, int x1, int y1, int type, int variant, int timer, int mask, int group, boolean flag) {
        int id = newCollider(0, type, variant, timer, mask, group);
        int o = id * 8;
        shapeData[o + 0] = x0;
        shapeData[o + 1] = y0;
        DistanceUtil.normalize(flag ? y0 - y1 : y1 - y0, flag ? x1 - x0 : x0 - x1);
        shapeData[o + 2] = DistanceUtil.resultX;
        shapeData[o + 3] = DistanceUtil.resultY;
        shapeData[o + 4] = x1;
        shapeData[o + 5] = y1;
        return id;
    }

    static void setType(int id, int type) {
        types[id] = type;
    }

    /**
     * Restitution for the collider's response type. The per-type values are lost, so every type
     * uses 0.85.
     */
    static int bounciness(int id) {
        return 13926;
    }

    static int getField(int id, int field) {
        return colliders[id * 18 + field];
    }

    static void setField(int id, int field, int value) {
        colliders[id * 18 + field] = value;
    }

    static boolean hasFlag(int id, int bit) {
        return (colliders[id * 18] & bit) != 0;
    }

    static void addFlag(int id, int bit) {
        colliders[id * 18] |= bit;
    }

    static void clearFlag(int id, int bit) {
        colliders[id * 18] &= ~bit;
    }

    static boolean hasBallFlag(int slot, int bit) {
        return (balls[slot * 10] & bit) != 0;
    }

    static void setBallFlag(int slot, int bit) {
        balls[slot * 10] |= bit;
    }

    static void clearBallFlag(int slot, int bit) {
        balls[slot * 10] &= ~bit;
    }

    static int getX(int id) {
        return shapeData[colliders[id * 18 + 2]];
    }

    static int getY(int id) {
        return shapeData[colliders[id * 18 + 2] + 1];
    }

    /**
     * Moves the shape (both ends of a segment) and adds the step to this frame's displacement.
     */
    static void setX(int id, int v) {
        int b = id * 18;
        int o = colliders[b + 2];
        int d = v - shapeData[o];
        shapeData[o] = v;
        if (colliders[b + 1] == 0) {
            shapeData[o + 4] += d;
        }
        colliders[b + 3] += d;
    }

    static void setY(int id, int v) {
        int b = id * 18;
        int o = colliders[b + 2];
        int d = v - shapeData[o + 1];
        shapeData[o + 1] = v;
        if (colliders[b + 1] == 0) {
            shapeData[o + 5] += d;
        }
        colliders[b + 4] += d;
    }

    /**
     * The image offset of the shape (shape [6]).
     */
    static int getImageOffsetX(int id) {
        return shapeData[colliders[id * 18 + 2] + 6];
    }

    static int getImageOffsetY(int id) {
        return shapeData[colliders[id * 18 + 2] + 7];
    }

    static int getCenterX(int id) {
        return getX(id) - getImageOffsetX(id);
    }

    static int getCenterY(int id) {
        return getY(id) - getImageOffsetY(id);
    }

    /**
     * Fills bounds with the collider's box: polygon box moved to its origin, circle centre plus
     * and minus the radius, or the segment's two ends.
     */
    static void computeBounds(int id) {
        int o = colliders[id * 18 + 2];
        int kind = colliders[id * 18 + 1];
        int x = shapeData[o + 0];
        int y = shapeData[o + 1];
        if (kind == 1) {
            int start = PolygonBuffer.polygonStart[shapeData[o + 4]];
            bounds[0] = x + PolygonBuffer.polygonData[start + PolygonBuffer.minXIndex];
            bounds[1] = x + PolygonBuffer.polygonData[start + PolygonBuffer.maxXIndex];
            bounds[2] = y + PolygonBuffer.polygonData[start + PolygonBuffer.minYIndex];
            bounds[3] = y + PolygonBuffer.polygonData[start + PolygonBuffer.maxYIndex];
        } else if (kind == 2) {
            int r = shapeData[o + 2];
            bounds[0] = x - r;
            bounds[1] = x + r;
            bounds[2] = y - r;
            bounds[3] = y + r;
        } else {
            bounds[0] = Math.min(x, shapeData[o + 4]);
            bounds[1] = Math.max(x, shapeData[o + 4]);
            bounds[2] = Math.min(y, shapeData[o + 5]);
            bounds[3] = Math.max(y, shapeData[o + 5]);
        }
        bounds[4] = bounds[1] - bounds[0];
        bounds[5] = bounds[3] - bounds[2];
    }

    static int width(int id) {
        int o = colliders[id * 18 + 2];
        int kind = colliders[id * 18 + 1];
        if (kind == 1) {
            return PolygonBuffer.width(shapeData[o + 4]);
        } else if (kind == 2) {
            return 2 * shapeData[o + 2];
        }
        return Math.abs(shapeData[o + 4] - shapeData[o + 0]);
    }

    static int height(int id) {
        int o = colliders[id * 18 + 2];
        int kind = colliders[id * 18 + 1];
        if (kind == 1) {
            return PolygonBuffer.height(shapeData[o + 4]);
        } else if (kind == 2) {
            return 2 * shapeData[o + 2];
        }
        return Math.abs(shapeData[o + 5] - shapeData[o + 1]);
    }
}
