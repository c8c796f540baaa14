/**
 * Vector helpers in 18.14 fixed point (16384 = 1.0). Methods that yield a vector leave it in
 * resultX and resultY, which the next call overwrites.
 */
public class DistanceUtil {
    static int resultX;
    static int resultY;

    static int dot(int ax, int ay, int bx, int by) {
        return FixedMath.fixedMul(ax, bx) + FixedMath.fixedMul(ay, by);
    }

    /**
     * Squared length; overflows for vectors longer than about 360 pixels.
     */
    static int distanceSq(int dx, int dy) {
        return dot(dx, dy, dx, dy);
    }

    /**
     * Length of (dx, dy). The vector is first scaled by a power of two so that its larger
     * component lies in [0.5, 1.0); the square then stays in int range and fixedSqrt, which
     * starts from (n + 1.0) / 2, converges within its eight steps. The scale is undone at the end.
     */
    static int distance(int dx, int dy) {
        dx = Math.abs(dx);
        dy = Math.abs(dy);
        int m = Math.max(dx, dy);
        if (m == 0) {
            return 0;
        }
        int shift = 0;
        while (m >= 16384) {
            m >>>= 1;
            shift++;
        }
        while (m < 8192) {
            m <<= 1;
            shift--;
        }
        if (shift > 0) {
            dx >>>= shift;
            dy >>>= shift;
        } else {
            dx <<= -shift;
            dy <<= -shift;
        }
        int len = FixedMath.fixedSqrt(dot(dx, dy, dx, dy));
        if (shift > 0) {
            return len << shift;
        }
        return len >> -shift;
    }

    /**
     * Unit vector along (x, y); a zero vector gives zero.
     */
    static void normalize(int x, int y) {
        int len = distance(x, y);
        if (len == 0) {
            resultX = 0;
            resultY = 0;
            return;
        }
        resultX = FixedMath.fixedDiv(x, len);
        resultY = FixedMath.fixedDiv(y, len);
    }

    /**
     * (x, y) turned a quarter: (-y, x).
     */
    static void perpendicular(int x, int y) {
        resultX = -y;
        resultY = x;
    }

    static void scale(int x, int y, int factor) {
        resultX = FixedMath.fixedMul(x, factor);
        resultY = FixedMath.fixedMul(y, factor);
    }

    /**
     * Rotates (x, y) by the angle in fixed-point radians.
     */
    static void rotate(int x, int y, int angle) {
        int cos = FixedMath.fixedCos(angle);
        int sin = FixedMath.fixedSin(angle);
        resultX = FixedMath.fixedMul(x, cos) - FixedMath.fixedMul(y, sin);
        resultY = FixedMath.fixedMul(x, sin) + FixedMath.fixedMul(y, cos);
    }
}
