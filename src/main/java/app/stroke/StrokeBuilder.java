package app.stroke;

import app.geom.Matrix;

/**
 * Builds the outline of a stroke from a polyline and passes the outline points
 * on to another {@code StrokeBuilder}.
 *
 * <p>Points are given in transformed coordinates; the matrix describes the
 * transform, so that the stroke keeps its width in untransformed space. The
 * edges are placed at <code>width >> 1</code> on both sides of the centerline,
 * so {@code width} is the full width of the stroke.
 *
 * <p>{@code mode} selects the joins: 0 for mitered joins, limited by the miter
 * ratio, 1 for round joins. {@code style} selects the caps of open strokes:
 * 1 for round caps, 2 for square caps, anything else for butt caps.
 */
public class StrokeBuilder {

  private static final int phaseVoid = 0;
  private static final int phaseActive = 1;
  private static final int phaseDone = 2;

  public int m00;
  public int m01;
  public int m10;
  public int m11;

  public int halfWidth;
  public long halfDot;
  public int style;
  public int mode;

  public long limit;

  public double normA;
  public double normB;
  public double dotProduct;

  public int segments;

  public int[] offsetX;
  public int[] offsetY;
  public boolean[] inside;
  public int[] polygon;

  public int phase;

  public int[] pendingPoints = new int[100];
  public int pendingCount;

  public boolean drawing;
  public boolean hovering;

  public int curX;
  public int curY;
  public int curZ;

  public int prevX;
  public int prevY;
  public int prevZ;

  public int anchorX;
  public int anchorY;
  public int anchorZ;

  public int prevDx;
  public int prevDy;

  public int tangentX;
  public int tangentY;

  public int lastX;
  public int lastY;

  public int[] scratch = new int[2];
  public int[] intersection = new int[2];
  public boolean deferred = false;
  public boolean savedDeferred;
  public StrokeBuilder output;

  public StrokeBuilder(final StrokeBuilder output, final int width, final int style, final int mode,
      final int projDot, final Matrix m) {
    this.output = output;
    this.m00 = FixedMath.toFixed(m.m00);
    this.m01 = FixedMath.toFixed(m.m01);
    this.m10 = FixedMath.toFixed(m.m10);
    this.m11 = FixedMath.toFixed(m.m11);
    halfWidth = width >> 1;
    // The half width is scaled by m00 for the uniform-scale case of computeOffset: width 0x20000
    // with m00 0x10000 gives halfWidth and halfDot of 0x10000.
    halfDot = ((long) m00 * halfWidth) >> 16;
    this.style = style;
    this.mode = mode;

    final double uLength2 = (double) m01 * m01 + (double) m00 * m00;
    final double vLength2 = (double) m10 * m10 + (double) m11 * m11;

    this.normA = uLength2;
    this.normB = vLength2;
    this.dotProduct = (double) m00 * m10 + (double) m01 * m11;

    final double ux = m00 / 65536.0;
    final double uy = m01 / 65536.0;
    final double vx = m10 / 65536.0;
    final double vy = m11 / 65536.0;
    final double area = ux * vy - uy * vx;
    // The miter limit is only set for mitered joins, and addJoin is only reached when mode is 0.
    if (mode == 0) {
      final double ratio = projDot / 65536.0;
      final double joinScale = (halfWidth / 65536.0) * ratio * area;
      limit = (long) ((joinScale * joinScale) * 65536.0 * 65536.0);
    }
    // Width is 16.16 fixed point, so this is roughly the circumference in whole units: a width of
    // 8.0 (0x80000) gives 25 points, and widths under about 0.32 give none, which leaves round
    // joins and caps without arc points.
    segments = (int) (width * 3.14159F / 65536.0F);

    // The arrays are sized to hold one entry per circle point, and polygon holds an x and y for
    // each.
    if (offsetX == null || offsetX.length < segments) {
      offsetX = new int[segments];
      offsetY = new int[segments];
      inside = new boolean[segments];
      polygon = new int[segments * 2];
    }
    // points of the transformed circle used for round joins and caps
    for (int i = 0; i < segments; i++) {
      final double radius = width / 2.0;
      final double angle = 2 * i * Math.PI / segments;
      final double cos = Math.cos(angle);
      final double sin = Math.sin(angle);
      offsetX[i] = (int) ((uy * sin + ux * cos) * radius);
      offsetY[i] = (int) ((sin * vy + cos * vx) * radius);
    }

    phase = phaseDone;
    pendingCount = 0;
    drawing = false;
    hovering = false;
  }

  /**
   * Closes the current path back to its starting point and emits the joined
   * outline. A path without segments only gets its caps.
   */
  public void finish() {
    if (hovering) {
      hovering = false;
    }
    if (!drawing) {
      closeStroke();
      return;
    }

    // Offset of the closing segment from the last point back to the starting point.
    computeOffset(curX, curY, anchorX, anchorY, scratch);
    final int bridgeX = scratch[0];
    final int bridgeY = scratch[1];

    final boolean leftTurn = turnsLeft(prevX, prevY, curX, curY, anchorX, anchorY);

    // join at the last point
    if (!deferred) {
      // Non-deferred points get an arc with the larger threshold: 1e9 is a squared gap of about
      // 0.48 units, against about 0.15 units for 1e8.
      addOffsetSegment(curX, curY, prevDx, prevDy, bridgeX, bridgeY, 0, curZ, false, leftTurn, 1000000000);
    } else if (mode == 0) {
      addJoin(prevX, prevY, curX, curY, anchorX, anchorY, prevDx, prevDy, bridgeX, bridgeY, curZ, leftTurn);
    } else if (mode == 1) {
      addOffsetSegment(curX, curY, prevDx, prevDy, bridgeX, bridgeY, 0, curZ, false, leftTurn, 100000000);
    }
    output.pointerMove(curX + bridgeX, curY + bridgeY, curZ);

    output.pointerMove(anchorX + bridgeX, anchorY + bridgeY, anchorZ);

    // join at the starting point, on the outer side of the turn
    final boolean rightTurn = turnsLeft(curX, curY, anchorX, anchorY, lastX, lastY);
    if (!rightTurn) {
      if (mode == 0) {
        addJoin(curX, curY, anchorX, anchorY, lastX, lastY, bridgeX, bridgeY, tangentX, tangentY, anchorZ, false);
      } else if (mode == 1) {
        addOffsetSegment(anchorX, anchorY, bridgeX, bridgeY, tangentX, tangentY, 0, anchorZ, false, false, 100000000);
      }
    }
    output.pointerMove(anchorX + tangentX, anchorY + tangentY, anchorZ);
    output.pointerMove(anchorX - tangentX, anchorY - tangentY, anchorZ);
    if (rightTurn) {
      if (mode == 0) {
        addJoin(curX, curY, anchorX, anchorY, lastX, lastY, -bridgeX, -bridgeY, -tangentX, -tangentY, anchorZ, false);
      } else if (mode == 1) {
        addOffsetSegment(anchorX, anchorY, -tangentX, -tangentY, -bridgeX, -bridgeY, 0, anchorZ, true, false, 100000000);
      }
    }

    output.pointerMove(anchorX - bridgeX, anchorY - bridgeY, anchorZ);
    output.pointerMove(curX - bridgeX, curY - bridgeY, curZ);

    // right side in reverse order
    for (int i = pendingCount - 3; i >= 0; i -= 3) {
      output.pointerMove(pendingPoints[i], pendingPoints[i + 1], pendingPoints[i + 2]);
    }
    // Later moves continue from the starting point, with a fresh outline.
    curX = anchorX;
    curY = anchorY;
    curZ = anchorZ;
    pendingCount = 0;
    drawing = false;
    deferred = false;
    phase = phaseDone;
    output.finish();
  }

  /**
   * Appends a segment to the given point. The join with the previous segment
   * and the left offsets are emitted at once; the right offsets are held back
   * and emitted later in reverse order. The first segment starts the outline.
   */
  public final void lineTo(final int x, final int y, final int z, final boolean deferFlag) {
    // The offset must come from the old current point before it is replaced below.
    computeOffset(curX, curY, x, y, scratch);

    final int dx = scratch[0];
    final int dy = scratch[1];
    if (!drawing) {
      // The outline starts at the left edge; lastX, lastY and the tangent are kept for the start
      // cap or closing join.
      output.jumpTo(curX + dx, curY + dy, curZ);

      lastX = x;
      lastY = y;
      tangentX = dx;
      tangentY = dy;
      drawing = true;
    } else {
      final boolean leftTurn = turnsLeft(prevX, prevY, curX, curY, x, y);
      // join with the previous segment
      if (!deferFlag) {
        addOffsetSegment(curX, curY, prevDx, prevDy, dx, dy, 0, curZ, false, leftTurn, 1000000000);
      } else if (mode == 0) {
        addJoin(prevX, prevY, curX, curY, x, y, prevDx, prevDy, dx, dy, curZ, leftTurn);
      } else if (mode == 1) {
        addOffsetSegment(curX, curY, prevDx, prevDy, dx, dy, 0, curZ, false, leftTurn, 100000000);
      }
      // The centre point goes to the side on the inside of the turn.
      emit(curX, curY, curZ, !leftTurn);
    }
    // left offsets go out now, right offsets are held back
    emit(curX + dx, curY + dy, curZ, false);
    emit(x + dx, y + dy, z, false);
    emit(curX - dx, curY - dy, curZ, true);
    emit(x - dx, y - dy, z, true);

    prevDx = dx;
    prevDy = dy;
    prevX = curX;
    prevY = curY;
    prevZ = curZ;
    curX = x;
    curY = y;
    curZ = z;

    phase = phaseActive;
  }

  /**
   * Ends an open stroke: emits the end cap, the held-back right side in
   * reverse order and the start cap.
   */
  public final void closeStroke() {
    if (style == 1) {
      addOffsetSegment(curX, curY, prevDx, prevDy, -prevDx, -prevDy, 1, curZ, false, false, 100000000);
    } else if (style == 2) {
      // square end cap
      final long vx = prevX - curX;
      final long vy = prevY - curY;
      final long px = lengthOf(vx, vy);
      if (0L < px) {
        // k is halfWidth over the untransformed segment length in 16.16: a length of 4.0 with half
        // width 1.0 gives 0x4000, so the cap reaches a quarter of the segment vector past the end.
        // A zero length adds no cap points.
        final long k = halfWidth * 65536L / px;
        final int cx = curX - (int) ((vx * k) >> 16);
        final int cy = curY - (int) ((vy * k) >> 16);

        final int dx = prevDx;
        final int dy = prevDy;

        output.pointerMove(dx + cx, dy + cy, curZ);

        output.pointerMove(cx - dx, cy - dy, curZ);
      }
    }

    // right side in reverse order
    for (int i = pendingCount - 3; i >= 0; i -= 3) {
      output.pointerMove(pendingPoints[i], pendingPoints[i + 1], pendingPoints[i + 2]);
    }
    pendingCount = 0;

    // The start cap comes last because the right side ended back at the start.
    if (style == 1) {
      final int dx = tangentX;
      final int dy = tangentY;
      addOffsetSegment(anchorX, anchorY, -dx, -dy, dx, dy, 1, anchorZ, false, false, 100000000);
    } else if (style == 2) {
      // square start cap
      final long vx = lastX - anchorX;
      final long vy = lastY - anchorY;
      final long px = lengthOf(vx, vy);
      if (0L < px) {
        final long k = (halfWidth * 65536L) / px;
        final int cx = anchorX - (int) ((vx * k) >> 16);
        final int cy = anchorY - (int) ((vy * k) >> 16);
        final int dx = tangentX;
        final int dy = tangentY;

        output.pointerMove(cx - dx, cy - dy, anchorZ);

        output.pointerMove(cx + dx, cy + dy, anchorZ);
      }
    }
    output.finish();
    deferred = false;
  }

  /**
   * Emits the arc of the transformed circle around a point between two
   * offsets. With {@code curve} 0 the side of the arc follows the turn, with
   * {@code curve} 1 the other side is taken. Offsets closer than
   * {@code limit} need no arc.
   */
  public final void addOffsetSegment(final int aX, final int aY, int aDX, int aDY, int bDX, int bDY,
      final int curve, final int aZ, final boolean mirror, final boolean leftTurn, final long limit) {
    // computeOffset returns a zero offset for a zero-length segment.
    if ((aDX == 0 && aDY == 0) || (bDX == 0 && bDY == 0)) {
      return; // collapsed offset
    }
    final long spin = (long) aDX - bDX;
    final long dip = (long) aDY - bDY;
    final long angle = dip * dip + spin * spin;
    if (angle < limit) {
      return; // offsets too close to need an arc
    }
    if (leftTurn) {
      aDX = -aDX;
      aDY = -aDY;
      bDX = -bDX;
      bDY = -bDY;
    }
    final int inEndX = aX + aDX, inEndY = aY + aDY;
    final int outEndX = aX + bDX, outEndY = aY + bDY;
    final int[] poly = polygon;
    // With curve 0 the reference side is where the centre lies against the chord between the two
    // offset tips.
    final boolean referenceInside = curve == 0 ? sideOf(aX, aY, inEndX, inEndY, outEndX, outEndY) : curve == 1;

    // mark the circle points on the far side of the chord
    for (int i = 0; i < segments; i++) {
      final int px = aX + offsetX[i], py = aY + offsetY[i];
      if (sideOf(px, py, inEndX, inEndY, outEndX, outEndY) != referenceInside) {
        inside[i] = true;
      } else {
        inside[i] = false;
      }
    }
    // Start and end bound the run of marked points. If none or all points are marked they stay -1
    // and nothing is emitted.
    int start = -1;
    int end = -1;
    for (int i = 0; i < segments; i++) {
      if (inside[i] && !inside[(i + segments - 1) % segments]) {
        start = i;
      }
      if (inside[i] && !inside[(i + 1) % segments]) {
        end = i;
      }
    }
    // A run that wraps past index 0 is unrolled, and the walk takes indices modulo segments.
    if (end < start) {
      end += segments;
    }
    int count = 0;
    if (start != -1 && end != -1) {
      final long inDx = aX + offsetX[start] - inEndX, inDy = aY + offsetY[start] - inEndY;
      final long outDx = aX + offsetX[start] - outEndX, outDy = aY + offsetY[start] - outEndY;
      // walk the arc from the end nearer to the incoming offset
      final boolean backward = (inDy * inDy + inDx * inDx) > (outDy * outDy + outDx * outDx);
      final int from = backward ? end : start;
      final int step = backward ? -1 : 1;
      for (int i = from; ;) {
        final int angleIndex = i % segments;
        poly[count++] = aX + offsetX[angleIndex];
        poly[count++] = aY + offsetY[angleIndex];
        if (i == (backward ? start : end)) {
          break;
        }
        i += step;
      }
    }
    for (int i = 0; i < count / 2; i++) {
      emit(poly[2 * i], poly[2 * i + 1], aZ, leftTurn);
    }
  }

  /**
   * Emits the miter point of a join: the intersection of the offset lines of
   * the incoming and outgoing segments, if it lies within the miter limit.
   */
  public final void addJoin(final int pX, final int pY, final int cX, final int cY, final int nX, final int nY,
      int inDX, int inDY, int outDX, int outDY, final int zCoord, final boolean mirror) {
    if (outDX == inDX && outDY == inDY) {
      return; // parallel offsets
    }
    if (pX == cX && pY == cY) {
      return; // collapsed segment
    }
    if (cX == nX && cY == nY) {
      return; // collapsed segment
    }
    if (mirror) {
      inDX = -inDX;
      inDY = -inDY;
      outDX = -outDX;
      outDY = -outDY;
    }
    final int inStartX = pX + inDX;
    final int inStartY = pY + inDY;
    final int inEndX = inDX + cX;
    final int inEndY = inDY + cY;
    final int outStartX = cX + outDX;
    final int outStartY = cY + outDY;
    final int outEndX = nX + outDX;
    final int outEndY = nY + outDY;
    final int[] result = intersection;

    final long ax = inStartX;
    final long ay = inStartY;
    final long bx = outStartX;
    final long by = outStartY;
    final long ex = outEndX;
    final long ey = outEndY;
    final long vx = inEndX - ax;
    final long vy = inEndY - ay;
    final long wy = ey - by;
    // Determinant of the two offset line directions, shifted back to 16.16.
    final long det = vx * wy - (ex - bx) * vy >> 16;
    // parallel lines: fall back to the start of the incoming offset
    if (det == 0L) {
      result[0] = inStartX;
      result[1] = inStartY;
    } else {
      final long t = (ey - ay) * bx + ((ay - by) * ex - wy * ax) >> 16;
      result[0] = (int) (vx * t / det + ax);
      result[1] = (int) (t * vy / det + ay);
    }
    // miter length measured in untransformed space
    final long dx = (long) result[0] - cX;
    final long dy = (long) result[1] - cY;
    // The miter vector is compared in untransformed space so the limit does not depend on the
    // transform.
    final long d0 = m00 * dy - m10 * dx >> 16;
    final long d1 = dy * m01 - dx * m11 >> 16;
    if (d1 * d1 + d0 * d0 < limit) {
      emit(result[0], result[1], zCoord, mirror);
    }
  }

  /**
   * Passes a point on to the output, or holds it back for reverse output.
   */
  public final void emit(final int x, final int y, final int z, final boolean aBool) {
    // Held-back points are stored as x, y, z triples and read back from the end, three at a time.
    if (aBool) {
      final int needed = pendingCount + 3;
      if (pendingPoints.length < needed) {
        // Grows by a fifth, or at least to the needed size: 100 becomes 120.
        final int grown = Math.max(needed, pendingPoints.length * 6 / 5);
        final int[] bigger = new int[grown];
        System.arraycopy(pendingPoints, 0, bigger, 0, pendingCount);
        pendingPoints = bigger;
      }
      pendingPoints[pendingCount++] = x;
      pendingPoints[pendingCount++] = y;
      pendingPoints[pendingCount++] = z;
    } else {
      output.pointerMove(x, y, z);
    }
  }

  /**
   * Continues the path to the given point.
   */
  public void pointerMove(final int x, final int y, final int z) {
    if (hovering) {
      // A second return to the starting point is dropped while one is held.
      if (x == anchorX && y == anchorY) {
        return;
      }
      // The held point is replayed with the deferred flag it had when it arrived.
      lineTo(anchorX, anchorY, anchorZ, savedDeferred);
      hovering = false;
      lineTo(x, y, z, deferred);
    } else {
      if (x == curX && y == curY) {
        return;
      }
      // a return to the starting point is held back until the next point
      if (x == anchorX && y == anchorY) {
        hovering = true;
        savedDeferred = deferred;
      } else {
        lineTo(x, y, z, deferred);
      }
    }
    // A deferred request only applies to the next point.
    deferred = false;
  }

  /**
   * Starts a new path at the given point, ending the current one.
   */
  public void jumpTo(final int x, final int y, final int z) {
    if (hovering) {
      lineTo(anchorX, anchorY, anchorZ, savedDeferred);
      hovering = false;
    }
    // The current stroke is capped before the anchor is overwritten, since its start cap uses the
    // anchor.
    if (phase == phaseActive) {
      closeStroke();
    }
    anchorX = curX = x;
    anchorY = curY = y;
    anchorZ = curZ = z;
    pendingCount = 0;
    drawing = false;
    deferred = false;
    phase = phaseVoid;
  }

  public void defer() {
    deferred = true;
  }

  public void stop() {
    if (hovering) {
      lineTo(anchorX, anchorY, anchorZ, savedDeferred);
      hovering = false;
    }
    if (phase == phaseActive) {
      closeStroke();
    }
    output.stop();
    deferred = false;
    phase = phaseVoid;
  }

  /**
   * Computes the offset from the centerline to the left edge of the segment
   * from (x0, y0) to (x1, y1).
   */
  public final void computeOffset(final int x0, final int y0, final int x1, final int y1,
      final int[] out) {
    final long dx = x1 - (long) x0;
    final long dy = y1 - (long) y0;
    // Only a positive uniform scale without rotation or shear takes the integer path.
    final boolean linear = (m00 > 0) && (m00 == m11) && (m01 == 0 & m10 == 0);
    final int dmx;
    final int dmy;
    if (linear) {
      // uniform scale: plain perpendicular
      final long len = FixedMath.length(dx, dy);
      if (len == 0L) {
        dmx = 0;
        dmy = 0;
      } else {
        // The offset is halfDot along the unit perpendicular; a zero length gives a zero offset.
        dmx = (int) ((dy * halfDot) / len);
        dmy = (int) (-(dx * halfDot) / len);
      }
    } else {
      // general matrix: perpendicular taken in untransformed space
      final double ddx = x1 - x0;
      final double ddy = y1 - y0;
      // The sign keeps the offset on the same side for matrices that mirror.
      final int orientation = m00 * (double) m11 - m01 * (double) m10 > 0.0 ? 1 : -1;

      final double dm00 = m00 * ddy - m10 * ddx;
      final double dm01 = m01 * ddy - m11 * ddx;

      double length = FixedMath.hypot(dm00, dm01);
      length *= 65536.0;

      // For a zero-length segment this is infinite and the zero direction turns the products into
      // NaN, which casts to 0, so both paths give a zero offset.
      final double k = orientation * halfWidth / length;

      dmx = (int) ((normA * ddy - ddx * dotProduct) * k);
      dmy = (int) ((ddy * dotProduct - ddx * normB) * k);
    }
    out[0] = dmx;
    out[1] = dmy;
  }

  public long lengthOf(final long x, final long y) {
    final int ux = m00;
    final int uy = m01;
    final int vx = m10;
    final int vy = m11;

    // map back through the inverse matrix
    final long det = ((long) ux * vy - (long) uy * vx) >> 16;
    final long u = (ux * y - vx * x) / det;
    final long v = (y * uy - x * vy) / det;

    // euclidean distance
    final long len = (int) FixedMath.length(u, v);
    return len;
  }

  public final boolean turnsLeft(final int pX, final int pY, final int cX, final int cY, final int nX,
      final int nY) {
    // The sign of the cross product of the two segment directions; collinear points count as no
    // left turn.
    return (cX - pX) * (long) (nY - cY) < (cY - pY) * (long) (nX - cX);
  }

  public final boolean sideOf(final int x, final int y, final int cX, final int cY, final int nX,
      final int nY) {
    // True only strictly on one side of the line through (cX, cY) and (nX, nY); points on the line
    // give false.
    return (cX * (long) nY - nX * (long) cY) + (((long) nX - cX) * y + ((long) cY - nY) * x) > 0L;
  }

  public StrokeBuilder() {
  }
}
