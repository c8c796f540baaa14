/**
 * spriteFields keeps 9 ints per entry (kind, frame, flags, width, x, y, animation, speed, delay),
 * so idx runs 0 to 3.
 */
public class SpriteTable2 {

    /**
     * Writes the position into entries 8 and 9 of the sprite's 18-int record in SpriteTable and
     * queues the sprite. Repeated moves queue it again, and at most 256 fit before reset.
     */
    static void queueSpriteMove(int sprite, int x, int y) {
        int i = sprite * 18;
        SpriteTable.colliders[i + 8] = x;
        SpriteTable.colliders[i + 9] = y;
        dirtyQueue[dirtyCount++] = sprite;
    }

    static void setKind(int idx, int val) {
        spriteFields[9 * idx + 0] = val;
    }

    static void setFrame(int idx, int val) {
        spriteFields[9 * idx + 1] = val;
    }

    static void setFlags(int idx, int val) {
        spriteFields[9 * idx + 2] = val;
    }

    static void setAnimation(int idx, int val) {
        spriteFields[9 * idx + 6] = val;
    }

    static void setSpeed(int idx, int val) {
        spriteFields[9 * idx + 7] = val;
    }

    static void setDelay(int idx, int val) {
        spriteFields[9 * idx + 8] = val;
    }

    static void setX(int idx, int val) {
        spriteFields[9 * idx + 4] = val;
    }

    static void setY(int idx, int val) {
        spriteFields[9 * idx + 5] = val;
    }

    static void setWidth(int idx, int val) {
        spriteFields[9 * idx + 3] = val;
    }

    static int getKind(int idx) {
        return spriteFields[9 * idx + 0];
    }

    static int getFrame(int idx) {
        return spriteFields[9 * idx + 1];
    }

    static int getFlags(int idx) {
        return spriteFields[9 * idx + 2];
    }

    static int getAnimation(int idx) {
        return spriteFields[9 * idx + 6];
    }

    static int getSpeed(int idx) {
        return spriteFields[9 * idx + 7];
    }

    static int getDelay(int idx) {
        return spriteFields[9 * idx + 8];
    }

    static int getX(int idx) {
        return spriteFields[9 * idx + 4];
    }

    static int getY(int idx) {
        return spriteFields[9 * idx + 5];
    }

    static int getWidth(int idx) {
        return spriteFields[9 * idx + 3];
    }

    static void reset() {
        dirtyCount = 0;
    }

    static int[] spriteFields = new int[36];
    static int[] dirtyQueue = new int[256];
    static int dirtyCount = 0;
}
