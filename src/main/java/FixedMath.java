// Fixed-point arithmetic with 14 fractional bits.
public class FixedMath
{
    static boolean overflow;
    
    
    static {
        FixedMath.overflow = false;
    }
    
    static final int toFixed(int n) {
        n *= 16384;
        return n;
    }
    
    /**
     * Rounds half away from zero, so 1.5 (24576) gives 2 and -1.5 gives -2.
     */
    static final int fixedRound(final int n) {
        int n2 = n & 0x3FFF;
        if (n > 0) {
            if (n2 >= 8192) {
                return (n >> 14) + 1;
            }
            return n >> 14;
        }
        else {
            if (n2 > 0) {
                n2 = 16384 - n2;
            }
            if (n2 >= 8192) {
                return -(-n >> 14) - 1;
            }
            return -(-n >> 14);
        }
    }
    
    /**
     * Rounds toward zero, so -1.5 gives -1 where a plain shift gives -2.
     */
    static final int fixedTruncate(final int n) {
        if (n >= 0) {
            return n >> 14;
        }
        return -(-n >> 14);
    }
    
    /**
     * For example, 1.5 * 2.0 is 24576 * 32768 >> 14 = 49152, which is 3.0. The overflow flag is
     * only ever set here, never cleared.
     */
    static final int fixedMul(final int n, final int n2) {
        final long n3 = (long)n * n2 >> 14;
        if (Math.abs(n3) > 2147483647L) {
            FixedMath.overflow = true;
            if (n3 >= 0L) {
                return Integer.MAX_VALUE;
            }
            return Integer.MIN_VALUE;
        }
        else {
            return (int)n3;
        }
    }
    
    /**
     * Clears the overflow flag first. For example, 1.0 / 2.0 gives 8192 (0.5). A zero divisor
     * throws ArithmeticException.
     */
    static final int fixedDiv(final int n, final int n2) {
        FixedMath.overflow = false;
        final long n3 = ((long)n << 28) / n2 >> 14;
        if (Math.abs(n3) > 2147483647L) {
            FixedMath.overflow = true;
            if (n3 >= 0L) {
                return Integer.MAX_VALUE;
            }
            return Integer.MIN_VALUE;
        }
        else {
            return (int)n3;
        }
    }
    
    /**
     * Eight Newton steps from (n + 1.0) / 2. For 4.0 this runs 2.5, then 2.05, then about 2.0.
     */
    static final int fixedSqrt(final int n) {
        if (n == 0) {
            return 0;
        }
        int n2 = n + 16384 >> 1;
        for (int i = 0; i < 8; ++i) {
            n2 = n2 + fixedDiv(n, n2) >> 1;
        }
        return n2;
    }
    
    /**
     * The angle is in fixed-point radians, where 102942, 51471 and 25735 stand for 2π, π and π/2.
     * The input is folded into [0, π/2] and the sign is restored after the polynomial x(1 -
     * 0.166x² + 0.0076x⁴).
     */
    static final int fixedSin(int n) {
        int n2 = 1;
        if (n < 0) {
            n = -n;
            n2 = -1;
        }
        int n3 = 1;
        if (n > 102942) {
            n %= 102942;
        }
        if (n > 25735 && n <= 51471) {
            n = 51471 - n;
        }
        else if (n > 51471 && n <= 77206) {
            n -= 51471;
            n3 = -1;
        }
        else if (n > 77206) {
            n = 102942 - n;
            n3 = -1;
        }
        final int fixedMul = fixedMul(n, n);
        final int fixedMul2 = fixedMul(124, fixedMul);
        final int n4 = fixedMul(fixedMul2 - 2720, fixedMul) + 16384;
        return n2 * n3 * fixedMul(n4, n);
    }
    
    static int fixedCos(final int n) {
        return fixedSin(25735 - n);
    }
    
    /**
     * Keeps the sign: -1.25 gives -0.25 (-4096).
     */
    static int fixedFraction(final int n) {
        if (n >= 0) {
            return n & 0x3FFF;
        }
        return -(-n & 0x3FFF);
    }
}
