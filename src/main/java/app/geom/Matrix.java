/*
 * A plain 2x2 linear map whose four coefficients start as the identity.
 */
package app.geom;

/**
 * The linear part of a 2-D transform: a point (x, y) maps to (m00 x + m01 y, m10 x + m11 y).
 * The identity by default.
 */
public class Matrix {
  public float m00 = 1;
  public float m01;
  public float m10;
  public float m11 = 1;
}
