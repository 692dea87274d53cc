/*
 * Converts doubles to 16.16 fixed point by rounding, and measures vectors with the square root of
 * the summed squares.
 */
package app.stroke;

/**
 * 16.16 fixed point: 1.0 is 0x10000.
 */
public final class FixedMath {

  private FixedMath() {
  }

  public static int toFixed(final double value) {
    return (int) Math.round(value * 65536.0);
  }

  /** The length of the vector (dx, dy), in the units of its coordinates. */
  public static long length(final long dx, final long dy) {
    // The double result is cut toward zero, so (3, 4) gives 5 and (1, 1) gives 1 rather than
    // 1.414.
    return (long) hypot(dx, dy);
  }

  public static double hypot(final double x, final double y) {
    return Math.sqrt(x * x + y * y);
  }
}
