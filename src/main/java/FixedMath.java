// Fixed-point arithmetic with 14 fractional bits.
public class FixedMath
{
    /**
     * Set when fixedMul or fixedDiv saturates. Only fixedDiv clears it, on entry, so after a
     * division it reflects that division alone.
     */
    static boolean overflow;
    
    
    static {
        FixedMath.overflow = false;
    }
    
    /**
     * Scales an integer to 14-bit fixed point, where 16384 is 1.0; for example 3 becomes 49152.
     */
    static final int toFixed(int n) {
        n *= 16384;
        return n;
    }
    
    /**
     * Rounds half away from zero. For -40960 (-2.5) the low bits are 8192, so the magnitude's
     * fraction is 16384 - 8192 = 8192 and the result is -3.
     */
    static final int fixedRound(final int n) {
        int frac = n & 0x3FFF;
        if (n > 0) {
            if (frac >= 8192) {
                return (n >> 14) + 1;
            }
            return n >> 14;
        }
        else {
            if (frac > 0) {
                frac = 16384 - frac;
            }
            if (frac >= 8192) {
                return -(-n >> 14) - 1;
            }
            return -(-n >> 14);
        }
    }
    
    /**
     * Shifts the magnitude so negatives truncate toward zero: -24576 (-1.5) gives -1, where a
     * plain shift gives -2.
     */
    static final int fixedTruncate(final int n) {
        if (n >= 0) {
            return n >> 14;
        }
        return -(-n >> 14);
    }
    
    /**
     * For example, 1.5 * 2.0 is 24576 * 32768 >> 14 = 49152, which is 3.0. This sets the overflow
     * flag on overflow but never clears it.
     */
    static final int fixedMul(final int a, final int b) {
        final long product = (long)a * b >> 14;
        if (Math.abs(product) > 2147483647L) {
            FixedMath.overflow = true;
            if (product >= 0L) {
                return Integer.MAX_VALUE;
            }
            return Integer.MIN_VALUE;
        }
        else {
            return (int)product;
        }
    }
    
    static final int fixedDiv(final int dividend, final int divisor) {
        FixedMath.overflow = false;
        // The 28-bit shift leaves 14 fractional bits in the quotient: 49152 / 32768 (3.0 / 2.0)
        // gives 24576, which is 1.5. A zero divisor throws ArithmeticException.
        final long quotient = ((long)dividend << 28) / divisor >> 14;
        if (Math.abs(quotient) > 2147483647L) {
            FixedMath.overflow = true;
            if (quotient >= 0L) {
                return Integer.MAX_VALUE;
            }
            return Integer.MIN_VALUE;
        }
        else {
            return (int)quotient;
        }
    }
    
    static final int fixedSqrt(final int n) {
        if (n == 0) {
            return 0;
        }
        // Starts from (n + 1.0) / 2 and runs eight Newton steps; for 4.0 the first guess is 40960
        // (2.5) and the next is 33587.
        int root = n + 16384 >> 1;
        for (int i = 0; i < 8; ++i) {
            root = root + fixedDiv(n, root) >> 1;
        }
        return root;
    }
    
    static final int fixedSin(int angle) {
        int sign = 1;
        if (angle < 0) {
            angle = -angle;
            sign = -1;
        }
        int halfSign = 1;
        if (angle > 102942) {
            angle %= 102942;
        }
        // Folds the angle into 0..25735 so the odd polynomial x(1 + x²(124x² - 2720)) only sees
        // that range; the upper two ranges flip the sign.
        if (angle > 25735 && angle <= 51471) {
            angle = 51471 - angle;
        }
        else if (angle > 51471 && angle <= 77206) {
            angle -= 51471;
            halfSign = -1;
        }
        else if (angle > 77206) {
            angle = 102942 - angle;
            halfSign = -1;
        }
        final int square = fixedMul(angle, angle);
        final int term = fixedMul(124, square);
        final int poly = fixedMul(term - 2720, square) + 16384;
        return sign * halfSign * fixedMul(poly, angle);
    }
    
    static int fixedCos(final int angle) {
        return fixedSin(25735 - angle);
    }
    
    /**
     * Keeps the sign of n: -24576 (-1.5) gives -8192 (-0.5).
     */
    static int fixedFraction(final int n) {
        if (n >= 0) {
            return n & 0x3FFF;
        }
        return -(-n & 0x3FFF);
    }
}
