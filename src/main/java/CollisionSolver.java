/**
 * Moves objects and resolves their collisions against the level's colliders.
 *
 * Object records in {@code SpriteTable.balls} use a stride of 10: [2],[3] position, [4],[5] velocity,
 * [6] radius, [8] collision mask. {@code hitState} holds the earliest hit found: [0] collider,
 * [1],[2] normal, [3],[4] contact position, [5],[6] surface velocity, [7],[8] spin, [9] hit time.
 */
public class CollisionSolver {
  /**
   * Number of records in SpriteTable.balls that updateObjects walks.
   */
  static int objectCount = 0;
  /**
   * Reset before each real or probe step: [0] to -1 and [9] to 16384, the value that marks the end
   * of the step. Each collider test accepts a hit only when its time is below [9], so the earliest
   * hit found wins. A hit at time 0 (bounds, overlap or inside a shape) is written without that
   * check.
   */
  static int[] hitState = new int[10];
  /**
   * Written only by intersectCircleLine and read by collideWithOverlap straight after it.
   */
  static int intersectX;
  /**
   * Paired with intersectX. It holds the crossing that intersectCircleLine stored last.
   */
  static int intersectY;
  /**
   * updateObjects resets this once per object. Every moveObject call adds one, including probes,
   * the recursion on the movement left and the held object's probe, so one object's whole chain of
   * calls shares this budget.
   */
  static int recursionDepth = 0;
  static int maxRecursionDepth = 10;
  /**
   * Scratch copy of one polygon edge in segment layout: [0],[1] start, [2],[3] normal, [4],[5]
   * end. The start and end are already moved by the shape origin, so resolveCollision can read the
   * edge at offset 0.
   */
  static int[] edgeBuffer = new int[6];
  /**
   * Swept box as [0] minX, [1] maxX, [2] minY, [3] maxY. computeBounds fills it at the start of
   * each step, and collideWithShape reads it directly, so it must be filled before the collider
   * loop.
   */
  static int[] searchBox = new int[4];
  /**
   * Reset to true for each object. collideWithEdge clears it after it records a time-0 contact
   * while moving parallel to a wall, so such a contact is taken at most once per object per
   * update.
   */
  static boolean canSlide = true;
  /**
   * The speed handed to updateObjects. applyBounce divides 16384 by it to scale the surface
   * velocity and spin before comparing them with the object's velocity.
   */
  static int speedFactor;
  /**
   * Set by the slide branch of applyBounce. After the whole recursive move, updateObjects scales
   * the velocity once with DistanceUtil.scale and 16302.
   */
  static boolean slid;
  /**
   * True when the latest response was a slide. It is passed on to GameController.processTarget.
   */
  static boolean blocked;

  /**
   * The object whose index equals TurnController.heldBall is skipped because the carrying object moves
   * it in moveObject. A value of -1 matches no index.
   */
  static void updateObjects(int speed) {
    speedFactor = speed;
    for (int i = 0; i < objectCount; i++) {
      int base = 10 * i;
      int held = TurnController.heldBall;
      if (held != i) {
        // recursionDepth, canSlide and slid are shared statics, so they must be cleared before
        // each object, or one object's state would limit or change the next.
        recursionDepth = 0;
        canSlide = true;
        slid = false;
        moveObject(speed, i, false, true);
        // Checked only after moveObject returns, so the velocity is scaled once however many of
        // the recursive steps slid.
        if (slid) {
          DistanceUtil.scale(SpriteTable.balls[base + 4], SpriteTable.balls[base + 5], 16302);
          SpriteTable.balls[base + 4] = DistanceUtil.resultX;
          SpriteTable.balls[base + 5] = DistanceUtil.resultY;
        }
      }
    }
  }

  /**
   * A probe pass records nothing and calls GameController.interactWith for each collider it touches. A
   * real pass finds the earliest hit, responds to it and recurses on the movement left.
   */
  public static final void moveObject(int amount, int index, boolean probe, boolean allowNested) {
    // Counted before any other test, so a call made at the limit returns without moving the
    // object.
    recursionDepth++;
    if (recursionDepth >= maxRecursionDepth) {
      return;
    }
    int base = index * 10;
    int mask;
    // A probe matches colliders that share a bit with the object's mask. A real pass matches
    // colliders that have a bit in 0x70 the object lacks. Example: mask 0x10 gives ~0x10 & 0x70 =
    // 0x60, so colliders tagged 0x20 or 0x40 block the object, and a probe reports those tagged
    // 0x10.
    if (probe) {
      mask = SpriteTable.balls[base + 8];
    } else {
      mask = ~SpriteTable.balls[base + 8] & 0x70;
    }
    // The recursion ends here. A leftover amount below 128 is dropped without moving the object.
    if (amount >= 128) {
      blocked = false;
      hitState[9] = 16384;
      // The displacement for this step is the velocity scaled by the amount. Every sweep test
      // below measures hit time along this (dx, dy).
      int dx = FixedMath.fixedMul(SpriteTable.balls[base + 4], amount);
      int dy = FixedMath.fixedMul(SpriteTable.balls[base + 5], amount);
      computeBounds(index, dx, dy, searchBox);
      hitState[0] = -1;
      // Objects with mask bit 0x20 ignore the level bounds, and so does a probe. A bounds hit skips
      // the collider loop and counts as time 0.
      if ((SpriteTable.balls[base + 8] & 0x20) == 0 && !probe) {
        // Tests only the current position, not the swept one. When a bounds hit is found,
        // hitState[0] is set and the collider loop below is skipped.
        clampToBounds(index, SpriteTable.balls, hitState);
      }
      if (hitState[0] == -1) {
        int count = 0;
        // Collider records use a stride of 18: [0] mask, [1] kind, [2] offset of the shape in
        // shapeData, [3],[4] surface velocity. Only kinds 0 (segment), 1 (polygon shape) and 2
        // (circle) are tested, each after a cheap box test against searchBox.
        for (int collider = 0; collider < SpriteTable.colliderCount; collider++) {
          int colliderBase = collider * 18;
          if (SpriteTable.hasFlag(collider, 2) && (mask & SpriteTable.colliders[colliderBase + 0]) != 0) {
            int kind = SpriteTable.colliders[colliderBase + 1];
            int shape = SpriteTable.colliders[colliderBase + 2];
            if (kind == 0) {
              if (intersectsSegment(SpriteTable.shapeData, shape, searchBox)) {
                resolveCollision(index, SpriteTable.balls, dx, dy, collider, shape, SpriteTable.shapeData, hitState, probe);
              }
            } else if (kind == 1) {
              if (intersectsPolygon(shape, searchBox)) {
                collideWithShape(index, SpriteTable.balls, dx, dy, collider, shape, SpriteTable.shapeData, hitState, probe);
              }
            } else if (kind == 2) {
              if (intersectsCircle(shape, searchBox)) {
                collideWithCircle(index, SpriteTable.balls, dx, dy, collider, shape, SpriteTable.shapeData, hitState, probe);
              }
            }
          }
        }
      }
      // A probe never sets hitState[0], so it skips this branch and the next one and moves
      // nothing. Its only effect is the interactWith calls.
      if (hitState[0] != -1) {
        // These are the velocity components before the response. They reach processTarget as the
        // object's incoming velocity.
        int startX = SpriteTable.balls[base + 4];
        int startY = SpriteTable.balls[base + 5];
        int colliderBase = hitState[0] * 18;
        int kind = SpriteTable.colliders[colliderBase + 1];
        int shape = SpriteTable.colliders[colliderBase + 2];
        // Segments carry no spin. Only collideWithShape writes [7] and [8], so values left from an
        // earlier shape test are cleared here.
        if (kind == 0) {
          hitState[7] = 0;
          hitState[8] = 0;
        }
        // Kind 2 (circle) uses applyResponse. Segments and shapes use applyBounce with the
        // object's current velocity.
        if (kind != 0 && kind != 1) {
          applyResponse(index, SpriteTable.balls, shape, SpriteTable.shapeData, hitState, hitState[0]);
        } else {
          applyBounce(index, SpriteTable.balls, SpriteTable.balls[base + 4], SpriteTable.balls[base + 5], hitState, FixedMath.fixedMul(amount, hitState[9]));
        }
        GameController.processTarget(index, hitState[0], startX, startY, blocked, false);
        // continue with the movement left after the hit
        moveObject(amount - FixedMath.fixedMul(amount, hitState[9]), index, false, false);
      } else if (hitState[0] == -1 && !probe) {
        // Runs only when the step had no hit and the object has a mask. A probe over the same step
        // then reports the colliders the real pass let through.
        if (SpriteTable.balls[base + 8] != 0) {
          if (!GameController.isSelecting && !GameController.isAiming) {
            moveObject(amount, index, true, allowNested);
          }
        }
        // TurnController.heldBall is -1 when nothing is held.
        if (TurnController.heldBall != -1 && index == 0) {
          // the held object follows its carrier, object 0, placed just above it
          int targetBase = TurnController.heldBall * 10;
          SpriteTable.balls[targetBase + 4] = SpriteTable.balls[base + 4];
          SpriteTable.balls[targetBase + 5] = SpriteTable.balls[base + 5];
          SpriteTable.balls[targetBase + 2] = SpriteTable.balls[base + 2];
          SpriteTable.balls[targetBase + 3] = SpriteTable.balls[base + 3] - 81920;
          // The held object is only probed. It then moves by the carrier's dx, dy with no
          // collision response of its own.
          moveObject(amount, TurnController.heldBall, true, allowNested);
          SpriteTable.balls[targetBase + 2] += dx;
          SpriteTable.balls[targetBase + 3] += dy;
        }
        SpriteTable.balls[base + 2] += dx;
        SpriteTable.balls[base + 3] += dy;
        // Only a step without a hit moves the object and adds this fixed increment, scaled by
        // amount, to its y velocity.
        SpriteTable.balls[base + 5] += FixedMath.fixedMul(2785280, amount);
      }
    }
  }

  /**
   * Each later check overwrites the hit id, the normal and the time of an earlier one. Position
   * fixes on different axes add up: an object past both the left and top bounds gets out[3] and
   * out[4] moved, with the ceiling id and normal (0, 16384). Example: boundsLeft 0, radius 10,
   * posX 4 gives out[3] = 10. With no overlap, out[0] stays -1 and out[9] keeps its value.
   */
  static void clampToBounds(int index, int[] balls, int[] out) {
    int base = index * 10;
    int posX = balls[base + 2];
    int posY = balls[base + 3];
    int radius = balls[base + 6];
    int boundLeft = SpriteTable.boundsLeft;
    int boundRight = SpriteTable.boundsRight;
    int boundTop = SpriteTable.boundsTop;
    int boundBottom = SpriteTable.boundsBottom;
    out[3] = balls[base + 2];
    out[4] = balls[base + 3];
    // the bounds do not move
    out[5] = 0;
    out[6] = 0;
    if (balls[base + 2] - radius < boundLeft) {
      out[3] = boundLeft + radius;
      out[9] = 0;
      out[0] = GameLevel.leftWallId;
      out[1] = 16384;
      out[2] = 0;
    }
    if (balls[base + 2] + radius > boundRight) {
      out[3] = boundRight - radius;
      out[9] = 0;
      out[0] = GameLevel.rightWallId;
      out[1] = -16384;
      out[2] = 0;
    }
    if (balls[base + 3] - radius < boundTop) {
      out[4] = boundTop + radius;
      out[9] = 0;
      out[0] = GameLevel.ceilingId;
      out[2] = 16384;
      out[1] = 0;
    }
    if (balls[base + 3] + radius > boundBottom) {
      out[4] = boundBottom - radius;
      out[9] = 0;
      out[0] = GameLevel.floorId;
      out[2] = -16384;
      out[1] = 0;
    }
  }

  /**
   * The shape record holds its origin in [0],[1] and a polygon index in [4]. The polygon's stored
   * bounds are local, so the origin is added before the inclusive overlap test, and boxes that
   * only touch count.
   */
  static boolean intersectsPolygon(int shape, int[] bounds) {
    int polygon = SpriteTable.shapeData[shape + 4];
    int start = PolygonBuffer.polygonStart[polygon];
    int minX = PolygonBuffer.polygonData[start + PolygonBuffer.minXIndex];
    int maxX = PolygonBuffer.polygonData[start + PolygonBuffer.maxXIndex];
    int minY = PolygonBuffer.polygonData[start + PolygonBuffer.minYIndex];
    int maxY = PolygonBuffer.polygonData[start + PolygonBuffer.maxYIndex];
    if (minX + SpriteTable.shapeData[shape + 0] <= bounds[1]) {
      if (maxX + SpriteTable.shapeData[shape + 0] >= bounds[0]) {
        if (minY + SpriteTable.shapeData[shape + 1] <= bounds[3]) {
          if (maxY + SpriteTable.shapeData[shape + 1] >= bounds[2]) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * The shape record holds the centre in [0],[1] and the radius in [2]. The circle's bounding
   * square is tested against the swept box, with inclusive edges.
   */
  static boolean intersectsCircle(int shape, int[] bounds) {
    int radius = SpriteTable.shapeData[shape + 2];
    if (SpriteTable.shapeData[shape + 0] - radius <= bounds[1]) {
      if (SpriteTable.shapeData[shape + 0] + radius >= bounds[0]) {
        if (SpriteTable.shapeData[shape + 1] - radius <= bounds[3]) {
          if (SpriteTable.shapeData[shape + 1] + radius >= bounds[2]) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /** Whether the bounding box of the segment at {@code off} overlaps {@code bounds}. */
  static boolean intersectsSegment(int[] seg, int off, int[] bounds) {
    // A segment stores its start in [0],[1] and its end in [4],[5]. The swaps let reversed
    // segments pass the same inclusive box test.
    int minX = seg[off + 0];
    int maxX = seg[off + 4];
    if (maxX < minX) {
      int tmp = maxX;
      maxX = minX;
      minX = tmp;
    }
    int minY = seg[off + 1];
    int maxY = seg[off + 5];
    if (maxY < minY) {
      int tmp = maxY;
      maxY = minY;
      minY = tmp;
    }
    if (minX <= bounds[1]) {
      if (maxX >= bounds[0]) {
        if (minY <= bounds[3]) {
          if (maxY >= bounds[2]) {
            return true;
          }
        }
      }
    }
    return false;
  }

  static boolean collideWithCircle(int index, int[] balls, int dirX, int dirY, int target, int circle, int[] shapes, int[] hit, boolean probe) {
    int base = index * 10;
    int px = balls[base + 2];
    int py = balls[base + 3];
    int circleX = shapes[circle + 0];
    int circleY = shapes[circle + 1];
    int circleRadius = shapes[circle + 2];
    int ddx = px - circleX;
    int ddy = py - circleY;
    // The contact distance is the sum of both radii less 8192. Both the overlap test and the sweep
    // use this reduced value.
    int radius = circleRadius + balls[base + 6] - 8192;
    int radius2 = FixedMath.fixedMul(radius, radius);
    int dist2 = FixedMath.fixedMul(ddx, ddx) + FixedMath.fixedMul(ddy, ddy);
    // Already overlapping: the hit is taken at time 0 at the current position, with no normal.
    // applyResponse later works out the direction from the circle centre.
    if (dist2 <= radius2) {
      if (probe) {
        GameController.interactWith(index, target);
      } else {
        hit[3] = px;
        hit[4] = py;
        hit[9] = 0;
        hit[0] = target;
      }
      return true;
    }
    int t;
    // Quick reject: if the gap on either axis is larger than the motion on that axis, no contact
    // is possible during this step.
    if (Math.abs(ddx) - radius > Math.abs(dirX)) {
      return false;
    }
    if (Math.abs(ddy) - radius > Math.abs(dirY)) {
      return false;
    }
    int dot = DistanceUtil.dot(dirX, dirY, dirX, dirY);
    int ac = FixedMath.fixedMul(dot, dist2 - radius2);
    int proj = DistanceUtil.dot(ddx, ddy, dirX, dirY);
    int disc = FixedMath.fixedMul(proj, proj) - ac;
    if (disc < 0) {
      return false;
    }
    if (dot != 0) {
      // Solves |d + t·dir| = radius, where d is the offset from the circle centre. The root with
      // minus sqrt is the first contact. A zero dir gives time 0.
      t = FixedMath.fixedDiv(-proj - FixedMath.fixedSqrt(disc), dot);
    } else {
      t = 0;
    }
    if (t >= 0) {
      if (t >= hit[9]) {
        return false;
      }
      if (probe) {
        GameController.interactWith(index, target);
      } else {
        DistanceUtil.scale(dirX, dirY, t);
        hit[3] = px + DistanceUtil.resultX;
        hit[4] = py + DistanceUtil.resultY;
        hit[9] = t;
        hit[0] = target;
      }
      return true;
    }
    return false;
  }

  /**
   * The chosen end point is treated as a circle whose radius is the object's radius less 163.
   * Offsets, direction and radius are shifted right by 3 first to keep the fixed-point products in
   * range.
   */
  static boolean collideWithCorner(int index, int[] balls, int dirX, int dirY, int target, int segment, int[] segments, int[] hit, boolean useStart, boolean probe) {
    int base = index * 10;
    int cornerX;
    int cornerY;
    if (useStart) {
      cornerX = segments[segment + 0];
      cornerY = segments[segment + 1];
    } else {
      cornerX = segments[segment + 4];
      cornerY = segments[segment + 5];
    }
    int px = balls[base + 2];
    int py = balls[base + 3];
    int shift = 3;
    int ox = px - cornerX >> shift;
    int oy = py - cornerY >> shift;
    int dxs = dirX >> shift;
    int dys = dirY >> shift;
    int rad = balls[base + 6] - 163 >> shift;
    int dot = DistanceUtil.dot(dxs, dys, dxs, dys);
    if (dot == 0) {
      return false;
    }
    // This is the quadratic with a = dot and b = 2·(offset·dir). The 65536 factor multiplies dot
    // into the 4a term of the discriminant.
    int proj = FixedMath.fixedMul(ox, dxs) + FixedMath.fixedMul(oy, dys);
    proj = proj + proj;
    int gapSq = FixedMath.fixedMul(ox, ox) + FixedMath.fixedMul(oy, oy) - FixedMath.fixedMul(rad, rad);
    int discriminant = FixedMath.fixedMul(proj, proj) - FixedMath.fixedMul(FixedMath.fixedMul(65536, dot), gapSq);
    if (discriminant < 0) {
      return false;
    }
    // Java's precedence makes this dot << (shift + 1): a shift by 4, which doubles a and undoes
    // the earlier shift by 3. The shifts of proj and the root undo it for the numerator.
    int t = FixedMath.fixedDiv(-(proj << shift) - (FixedMath.fixedSqrt(discriminant) << shift), dot << shift + 1);
    if (t >= 0) {
      if (t >= hit[9]) {
        return false;
      }
      if (probe) {
        GameController.interactWith(index, target);
      } else {
        // Backs the contact off by 163 units of distance, turned into time by dividing by the step
        // length, so the object stops just short of the corner.
        int travel = t - FixedMath.fixedDiv(163, DistanceUtil.distance(dirX, dirY));
        hit[3] = px + FixedMath.fixedMul(travel, dirX);
        hit[4] = py + FixedMath.fixedMul(travel, dirY);
        // If the back-off reaches zero or below, the object is nudged along the segment normal and
        // along its motion, and the hit is taken at time 0.
        if (travel <= 0) {
          // already touching: push slightly away from the corner
          int nudge = 1024;
          hit[3] += FixedMath.fixedMul(nudge, segments[segment + 2]);
          hit[4] += FixedMath.fixedMul(nudge, segments[segment + 3]);
          hit[3] += FixedMath.fixedMul(nudge, dirX);
          hit[4] += FixedMath.fixedMul(nudge, dirY);
          travel = 0;
        }
        // At a corner, the normal points from the corner to the contact position, not along the
        // segment normal.
        DistanceUtil.normalize(hit[3] - cornerX, hit[4] - cornerY);
        hit[1] = DistanceUtil.resultX;
        hit[2] = DistanceUtil.resultY;
        int colliderBase = target * 18;
        projectSurfaceVelocity(hit, SpriteTable.colliders[colliderBase + 3], SpriteTable.colliders[colliderBase + 4]);
        hit[9] = travel;
      }
      return true;
    }
    return false;
  }

  /**
   * The caller passes the object's velocity as dx, dy. The position moves to the contact point
   * before any test, so even a hit that returns early leaves the object there.
   */
  static void applyBounce(int index, int[] balls, int dx, int dy, int[] hit, int amount) {
    int base = index * 10;
    balls[base + 2] = hit[3];
    balls[base + 3] = hit[4];
    // Surface velocity and spin are turned into the object's velocity units by the factor 16384 /
    // speedFactor.
    int scale = FixedMath.fixedDiv(16384, speedFactor);
    int offX = FixedMath.fixedMul(hit[5], scale);
    int offY = FixedMath.fixedMul(hit[6], scale);
    // The result is the closing speed along the normal, measured against the moving surface. A
    // negative value means the object is already separating, so its velocity is left as it is.
    int dot = -DistanceUtil.dot(dx - offX - FixedMath.fixedMul(hit[7], scale), dy - offY - FixedMath.fixedMul(hit[8], scale), hit[1], hit[2]);
    if (dot < 0) {
      return;
    }
    int bounce = SpriteTable.bounciness(hitState[0]);
    int limit = 655360;
    // When the normal's x part is within fixedDiv(16384, 1638400) of 16384, the closing speed is
    // multiplied by 81920 before the threshold test.
    if (Math.abs(hit[1]) > 16384 - FixedMath.fixedDiv(16384, 1638400)) {
      dot = FixedMath.fixedMul(dot, 81920);
    }
    boolean moving = SpriteTable.colliders[hit[0] * 18 + 3] != 0 || SpriteTable.colliders[hit[0] * 18 + 4] != 0 || hit[7] != 0 || hit[8] != 0;
    // The object bounces when it closes faster than limit or when the collider has a surface
    // velocity or spin. Any other hit slides.
    if (dot > limit || moving) {
      if (DistanceUtil.dot(dx, dy, hit[1], hit[2]) < 0) {
        // reflect the velocity on the normal
        int twiceDot = DistanceUtil.dot(hit[1], hit[2], dx, dy) * 2;
        dx = FixedMath.fixedMul(bounce, dx - FixedMath.fixedMul(hit[1], twiceDot));
        dy = FixedMath.fixedMul(bounce, dy - FixedMath.fixedMul(hit[2], twiceDot));
      }
      // Surface velocity plus spin, times (16384 + bounce), is added to the position only when it
      // points out along the normal, so a moving surface never pulls the object into itself.
      int pushX = FixedMath.fixedMul(hit[5] + hit[7], 16384 + bounce);
      int pushY = FixedMath.fixedMul(hit[6] + hit[8], 16384 + bounce);
      if (DistanceUtil.dot(pushX, pushY, hit[1], hit[2]) > 0) {
        balls[base + 2] += pushX;
        balls[base + 3] += pushY;
      }
      int spinX = FixedMath.fixedMul(offX + FixedMath.fixedMul(hit[7], scale), 16384 + bounce);
      int spinY = FixedMath.fixedMul(offY + FixedMath.fixedMul(hit[8], scale), 16384 + bounce);
      int newVx = dx + spinX;
      int newVy = dy + spinY;
      // The speed cap of 3276800 applies only when both spin components are non-zero. The new
      // velocity keeps its direction and takes the capped length.
      boolean cap = hit[7] != 0 && hit[8] != 0;
      if (cap && DistanceUtil.distance(newVx, newVy) > 3276800) {
        DistanceUtil.normalize(newVx, newVy);
        DistanceUtil.scale(DistanceUtil.resultX, DistanceUtil.resultY, 3276800);
        newVx = DistanceUtil.resultX;
        newVy = DistanceUtil.resultY;
      }
      balls[base + 4] = newVx;
      balls[base + 5] = newVy;
    } else {
      // slow hit on a still surface: slide along it
      int normalDot = DistanceUtil.dot(hit[1], hit[2], dx, dy);
      int slideX = dx - FixedMath.fixedMul(hit[1], normalDot);
      int slideY = dy - FixedMath.fixedMul(hit[2], normalDot);
      int spinAlong = DistanceUtil.dot(FixedMath.fixedMul(hit[7], scale), FixedMath.fixedMul(hit[8], scale), hit[1], hit[2]);
      if (spinAlong > 0) {
        hit[7] = FixedMath.fixedMul(hit[1], spinAlong);
        hit[8] = FixedMath.fixedMul(hit[2], spinAlong);
      } else {
        hit[7] = 0;
        hit[8] = 0;
      }
      balls[base + 4] = slideX + offX + hit[7];
      balls[base + 5] = slideY + offY + hit[8];
      slid = true;
      blocked = true;
    }
  }

  /**
   * Overlap comes first: an object already crossing the segment gets a time-0 hit and skips the
   * sweeps. Otherwise the edge and both corners are tried in turn, and each accepts only a time
   * below hit[9], so the earliest wins. In a probe, one segment can call interactWith up to three
   * times.
   */
  static void resolveCollision(int index, int[] balls, int dx, int dy, int target, int segment, int[] segments, int[] hit, boolean probe) {
    if (collideWithOverlap(index, balls, dx, dy, target, segment, segments, hit, probe)) {
      if (!probe) {
        hit[0] = target;
        hit[9] = 0;
      }
      return;
    }
    if (collideWithEdge(index, balls, dx, dy, target, segment, segments, hit, probe)) {
      if (!probe) {
        hit[0] = target;
      }
    }
    if (collideWithCorner(index, SpriteTable.balls, dx, dy, target, segment, segments, hit, true, probe)) {
      if (!probe) {
        hit[0] = target;
      }
    }
    if (collideWithCorner(index, SpriteTable.balls, dx, dy, target, segment, segments, hit, false, probe)) {
      if (!probe) {
        hit[0] = target;
      }
    }
  }

  /**
   * Handles a hit on a circle collider. The normal points from the object at its contact position
   * toward the circle centre.
   */
  static void applyResponse(int index, int[] balls, int circle, int[] shapes, int[] hit, int target) {
    int base = index * 10;
    int colliderBase = target * 18;
    balls[base + 2] = hit[3];
    balls[base + 3] = hit[4];
    int dx0 = shapes[circle + 0] - balls[base + 2];
    int dy0 = shapes[circle + 1] - balls[base + 3];
    int dist2 = FixedMath.fixedMul(dx0, dx0) + FixedMath.fixedMul(dy0, dy0);
    int radius = balls[base + 6];
    int circleRadius = shapes[circle + 2];
    DistanceUtil.normalize(dx0, dy0);
    int nx = DistanceUtil.resultX;
    int ny = DistanceUtil.resultY;
    int px = balls[base + 4];
    int py = balls[base + 5];
    // The collider's surface velocity, multiplied by 24, is taken off the object's velocity before
    // the normal part is measured.
    int sx = SpriteTable.colliders[colliderBase + 3] * 24;
    int sy = SpriteTable.colliders[colliderBase + 4] * 24;
    int scale = SpriteTable.bounciness(target);
    int limit = 491520;
    // The normal part of the relative velocity, scaled by bounciness, is taken off the velocity.
    // Above limit it is doubled first, which reflects the velocity instead of only stopping it.
    int turn = FixedMath.fixedMul(DistanceUtil.dot(nx, ny, px - sx, py - sy), scale);
    if (Math.abs(turn) > limit) {
      turn += turn;
    }
    int newVx = px - FixedMath.fixedMul(nx, turn);
    int newVy = py - FixedMath.fixedMul(ny, turn);
    balls[base + 4] = newVx;
    balls[base + 5] = newVy;
    // push the object out of the overlap
    int overlap = radius + circleRadius - FixedMath.fixedSqrt(dist2);
    int pushX = FixedMath.fixedMul(nx, overlap);
    int pushY = FixedMath.fixedMul(ny, overlap);
    balls[base + 2] -= pushX;
    balls[base + 3] -= pushY;
  }

  static boolean collideWithEdge(int index, int[] balls, int dirX, int dirY, int target, int segment, int[] segments, int[] hit, boolean probe) {
    int base = index * 10;
    int px = balls[base + 2];
    int py = balls[base + 3];
    int radius = balls[base + 6];
    int nx = segments[segment + 2];
    int ny = segments[segment + 3];
    // d0 makes n·p + d0 the signed distance of p from the segment's line, measured through the
    // segment's start point.
    int d0 = -(FixedMath.fixedMul(segments[segment + 0], nx) + FixedMath.fixedMul(segments[segment + 1], ny));
    int xLo = segments[segment + 0];
    int xHi = segments[segment + 4];
    int yLo = segments[segment + 1];
    int yHi = segments[segment + 5];
    int tmp;
    if (xHi < xLo) {
      tmp = xHi;
      xHi = segments[segment + 0];
      xLo = tmp;
    }
    if (yHi < yLo) {
      tmp = yLo;
      yLo = segments[segment + 5];
      yHi = tmp;
    }
    boolean vertical = false;
    // The segment's longer axis decides which coordinate of the contact point is checked against
    // its extent. Example: a segment from (0,0) to (0,100) is vertical, so the contact y must lie
    // in [0,100].
    if (Math.abs(segments[segment + 1] - segments[segment + 5]) > Math.abs(segments[segment + 0] - segments[segment + 4])) {
      vertical = true;
    }
    int dot = FixedMath.fixedMul(dirX, nx) + FixedMath.fixedMul(dirY, ny);
    // Motion along the normal beyond this small positive threshold means the object moves away
    // from the front face, so no hit is possible.
    if (dot > FixedMath.fixedDiv(16384, 81920)) {
      return false;
    }
    if (dot == 0) {
      // moving parallel to the edge: only a resting contact can hit
      if (canSlide) {
        // The parallel case is handled only for normals with no y part, and only while canSlide
        // holds. A time-0 contact is recorded when the contact point lies on the segment and the
        // centre is within radius of the line.
        if (ny == 0) {
          int edgeX = px - FixedMath.fixedMul(nx, radius);
          int edgeY = py - FixedMath.fixedMul(ny, radius);
          boolean onSegment = vertical ? (edgeY >= yLo && edgeY <= yHi) : (edgeX >= xLo && edgeX <= xHi);
          if (onSegment) {
            if (Math.abs(FixedMath.fixedMul(px, nx) + FixedMath.fixedMul(py, ny) + d0) > radius) {
              return false;
            }
            if (probe) {
              GameController.interactWith(index, target);
            } else {
              hit[9] = 0;
              hit[3] = px;
              hit[4] = py;
              hit[1] = nx;
              hit[2] = ny;
              hit[5] = 0;
              hit[6] = 0;
              canSlide = false;
            }
            return true;
          }
          return false;
        }
        return false;
      }
      return false;
    }
    // Time at which the signed distance falls to radius − 163, found by dividing the gap still to
    // close by the closing speed along the normal.
    int t = FixedMath.fixedDiv(radius - 163 - d0 - (FixedMath.fixedMul(px, nx) + FixedMath.fixedMul(py, ny)), dot);
    if (t >= 0) {
      if (t >= hit[9]) {
        return false;
      }
      int hitX = px + FixedMath.fixedMul(dirX, t);
      int hitY = py + FixedMath.fixedMul(dirY, t);
      int contactX = hitX - FixedMath.fixedMul(nx, radius);
      int contactY = hitY - FixedMath.fixedMul(ny, radius);
      boolean withinSegment = vertical ? (contactY >= yLo && contactY <= yHi) : (contactX >= xLo && contactX <= xHi);
      if (withinSegment) {
        if (probe) {
          GameController.interactWith(index, target);
        } else {
          hit[9] = t;
          // The stored contact is moved 163 out along the normal from the swept centre.
          hit[3] = hitX + FixedMath.fixedMul(nx, 163);
          hit[4] = hitY + FixedMath.fixedMul(ny, 163);
          hit[1] = nx;
          hit[2] = ny;
          int colliderBase = target * 18;
          projectSurfaceVelocity(hit, SpriteTable.colliders[colliderBase + 3], SpriteTable.colliders[colliderBase + 4]);
        }
        return true;
      }
    }
    return false;
  }

  /** Handles an object that already overlaps the segment at its current position. */
  static boolean collideWithOverlap(int index, int[] balls, int dirX, int dirY, int target, int segment, int[] segments, int[] hit, boolean probe) {
    int base = index * 10;
    int margin = 163;
    int px = balls[base + 2];
    int py = balls[base + 3];
    int radius = balls[base + 6];
    int ax = segments[segment + 0];
    int ay = segments[segment + 1];
    int bx = segments[segment + 4];
    int by = segments[segment + 5];
    int nx = segments[segment + 2];
    int ny = segments[segment + 3];
    int d0 = -(FixedMath.fixedMul(ax, nx) + FixedMath.fixedMul(ay, ny));
    int xLo = ax;
    int xHi = bx;
    int yLo = ay;
    int yHi = by;
    int tmp;
    if (xHi < xLo) {
      tmp = xHi;
      xHi = ax;
      xLo = tmp;
    }
    if (yHi < yLo) {
      tmp = yLo;
      yLo = by;
      yHi = tmp;
    }
    boolean vertical = false;
    if (Math.abs(ay - by) > Math.abs(ax - bx)) {
      vertical = true;
    }
    // The signed distance of the centre from the line must be within radius − 163. The box test on
    // the longer axis then uses the full radius. Both come before the costlier crossing count.
    int reach = radius - margin;
    int dot = DistanceUtil.dot(px, py, nx, ny) + d0;
    if (Math.abs(dot) > reach) {
      return false;
    }
    int crossings;
    int ax2 = ax;
    int ay2 = ay;
    int bx2 = bx;
    int by2 = by;
    if (vertical) {
      if (py + radius < yLo || py - radius > yHi) {
        return false;
      }
      crossings = intersectCircleLine(px, py, reach, segment, segments);
    } else {
      if (px + radius < xLo || px - radius > xHi) {
        return false;
      }
      crossings = intersectCircleLine(px, py, reach, segment, segments);
    }
    // Counting crossings of a circle of radius reach with the segment: 0 means no overlap, 1 means
    // one end point lies inside the circle, and 2 means the segment passes right through it.
    if (crossings == 0) {
      return false;
    }
    if (crossings == 1) {
      // only one crossing: the object touches an end point
      if (probe) {
        GameController.interactWith(index, target);
        return true;
      }
      int shift = 5;
      // Squared distances to both end points, with coordinates shifted by 5, pick the nearer end
      // point.
      int dA = FixedMath.fixedMul(ax2 - px >> shift, ax2 - px >> shift) + FixedMath.fixedMul(ay2 - py >> shift, ay2 - py >> shift);
      int dB = FixedMath.fixedMul(bx2 - px >> shift, bx2 - px >> shift) + FixedMath.fixedMul(by2 - py >> shift, by2 - py >> shift);
      if (dA < dB) {
        // The contact is the centre moved by the offset from the crossing to the end point. The
        // normal runs from the end point to that contact, and a further margin is added along it.
        // If the crossing falls exactly on the end point, the offset is margin along the segment,
        // away from the other end.
        int dxo = ax2 - intersectX;
        int dyo = ay2 - intersectY;
        if (dxo == 0 && dyo == 0) {
          DistanceUtil.normalize(ax2 - bx2 >> shift, ay2 - by2 >> shift);
          dxo = FixedMath.fixedMul(DistanceUtil.resultX, margin);
          dyo = FixedMath.fixedMul(DistanceUtil.resultY, margin);
        }
        hit[3] = px + dxo;
        hit[4] = py + dyo;
        hit[1] = hit[3] - ax2;
        hit[2] = hit[4] - ay2;
        hit[1] >>= shift;
        hit[2] >>= shift;
        DistanceUtil.normalize(hit[1], hit[2]);
        hit[1] = DistanceUtil.resultX;
        hit[2] = DistanceUtil.resultY;
        hit[3] += FixedMath.fixedMul(hit[1], margin);
        hit[4] += FixedMath.fixedMul(hit[2], margin);
        int colliderBase = target * 18;
        projectSurfaceVelocity(hit, SpriteTable.colliders[colliderBase + 3], SpriteTable.colliders[colliderBase + 4]);
      } else {
        int dxo = bx2 - intersectX;
        int dyo = by2 - intersectY;
        if (dxo == 0 && dyo == 0) {
          DistanceUtil.normalize(bx2 - ax2 >> shift, by2 - ay2 >> shift);
          dxo = FixedMath.fixedMul(DistanceUtil.resultX, margin);
          dyo = FixedMath.fixedMul(DistanceUtil.resultY, margin);
        }
        hit[3] = px + dxo;
        hit[4] = py + dyo;
        hit[1] = hit[3] - bx2;
        hit[2] = hit[4] - by2;
        hit[1] >>= shift;
        hit[2] >>= shift;
        DistanceUtil.normalize(hit[1], hit[2]);
        hit[1] = DistanceUtil.resultX;
        hit[2] = DistanceUtil.resultY;
        hit[3] += FixedMath.fixedMul(hit[1], margin);
        hit[4] += FixedMath.fixedMul(hit[2], margin);
        int colliderBase = target * 18;
        projectSurfaceVelocity(hit, SpriteTable.colliders[colliderBase + 3], SpriteTable.colliders[colliderBase + 4]);
      }
      return true;
    }
    if (probe) {
      GameController.interactWith(index, target);
      return true;
    }
    // With two crossings, the centre is pushed along the segment normal until its signed distance
    // equals radius. The side the object came from is not taken into account. resolveCollision
    // sets the time to 0.
    hit[1] = nx;
    hit[2] = ny;
    hit[3] = px + FixedMath.fixedMul(hit[1], radius - dot);
    hit[4] = py + FixedMath.fixedMul(hit[2], radius - dot);
    int colliderBase = target * 18;
    projectSurfaceVelocity(hit, SpriteTable.colliders[colliderBase + 3], SpriteTable.colliders[colliderBase + 4]);
    return true;
  }

  /** Stores the surface velocity projected on the hit normal in hit[5], hit[6]. */
  static void projectSurfaceVelocity(int[] hit, int surfaceX, int surfaceY) {
    // Only the part of the surface velocity along the normal is kept. A surface sliding along
    // itself gives [5],[6] of zero.
    int dotN = FixedMath.fixedMul(surfaceX, hit[1]) + FixedMath.fixedMul(surfaceY, hit[2]);
    hit[5] = FixedMath.fixedMul(hit[1], dotN);
    hit[6] = FixedMath.fixedMul(hit[2], dotN);
  }

  /** Counts where a circle crosses the segment; the first crossing goes to intersectX/intersectY. */
  static int intersectCircleLine(int cx, int cy, int reach, int segment, int[] segments) {
    int shift = 5;
    int ox = segments[segment + 0] - cx >> shift;
    int oy = segments[segment + 1] - cy >> shift;
    int ex = segments[segment + 4] - segments[segment + 0] >> shift;
    int ey = segments[segment + 5] - segments[segment + 1] >> shift;
    int len2 = FixedMath.fixedMul(ex, ex) + FixedMath.fixedMul(ey, ey);
    if (len2 == 0) {
      return 0;
    }
    int dot = FixedMath.fixedMul(ox, ex) + FixedMath.fixedMul(oy, ey);
    int dot2 = dot + dot;
    int cc = FixedMath.fixedMul(ox, ox) + FixedMath.fixedMul(oy, oy) - FixedMath.fixedMul(reach >> shift, reach >> shift);
    int disc = FixedMath.fixedMul(dot2, dot2) - FixedMath.fixedMul(4 * len2, cc);
    if (disc < 0) {
      return 0;
    }
    int root = FixedMath.fixedSqrt(disc) << shift;
    int dot2s = dot2 << shift;
    int len2s = len2 << shift;
    int exs = ex << shift;
    int eys = ey << shift;
    int oxs = ox << shift;
    int oys = oy << shift;
    int t1 = FixedMath.fixedDiv(-dot2s + root, len2s + len2s);
    int t2 = FixedMath.fixedDiv(-dot2s - root, len2s + len2s);
    int count = 0;
    // Rebuilds the segment start from the shifted offset, so the low 5 bits are lost.
    int baseX = oxs + cx;
    int baseY = oys + cy;
    // The root with plus sqrt is stored when it is in range. The other root is stored only when
    // the first one was out of range.
    if (t1 >= 0) {
      if (t1 <= 16384) {
        intersectX = baseX + FixedMath.fixedMul(exs, t1);
        intersectY = baseY + FixedMath.fixedMul(eys, t1);
        count++;
      }
    }
    if (t2 >= 0) {
      if (t2 <= 16384) {
        if (count == 0) {
          intersectX = baseX + FixedMath.fixedMul(exs, t2);
          intersectY = baseY + FixedMath.fixedMul(eys, t2);
        }
        count++;
      }
    }
    return count;
  }

  /** Box swept by the object while it moves by (dx, dy). */
  static void computeBounds(int index, int dx, int dy, int[] bounds) {
    // Each axis spans from the start position to start plus displacement, widened by the radius.
    // Example: px 100, dx −30, radius 10 gives [0] = 60, [1] = 110.
    int base = index * 10;
    int radius = SpriteTable.balls[base + 6];
    int px = SpriteTable.balls[base + 2];
    int py = SpriteTable.balls[base + 3];
    if (dx < 0) {
      bounds[0] = px + dx - radius;
      bounds[1] = px + radius;
    } else {
      bounds[0] = px - radius;
      bounds[1] = px + dx + radius;
    }
    if (dy < 0) {
      bounds[2] = py + dy - radius;
      bounds[3] = py + radius;
    } else {
      bounds[2] = py - radius;
      bounds[3] = py + dy + radius;
    }
  }

  /**
   * Boxes are given as corner, width and height with inclusive edges. On each axis the test checks
   * whether either box's start lies inside the other's span, so touching boxes overlap.
   */
  static boolean boxesOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
    return ((bx >= ax && bx <= ax + aw) || (ax >= bx && ax <= bx + bw))
        && ((by >= ay && by <= ay + ah) || (ay >= by && ay <= by + bh));
  }

  /**
   * Polygon points use a stride of 4 (x, y, nx, ny) after dataOffset. Each edge reads the next
   * point's x, y at ptr + 4 and ptr + 5, so a count of n points gives n − 1 edges. Each edge is
   * moved by the shape origin and handled as a segment with this collider as target.
   */
  static void collideWithShape(int index, int[] balls, int dirX, int dirY, int target, int shape, int[] shapes, int[] hit, boolean probe) {
    int polygon = shapes[shape + 4];
    int ox = shapes[shape + 0];
    int oy = shapes[shape + 1];
    int base = index * 10;
    int px = balls[base + 2];
    int py = balls[base + 3];
    int start = PolygonBuffer.polygonStart[polygon];
    int edgeCount = PolygonBuffer.polygonData[start + PolygonBuffer.countIndex];
    int ptr = start + PolygonBuffer.dataOffset;
    int bestEdge = -1;
    int bestDist = 163840000;
    int flag = 0;
    int bestX = 0;
    int bestY = 0;
    for (int e = 0; e < edgeCount - 1; e++) {
      edgeBuffer[0] = PolygonBuffer.polygonData[ptr + 0] + ox;
      edgeBuffer[1] = PolygonBuffer.polygonData[ptr + 1] + oy;
      edgeBuffer[2] = PolygonBuffer.polygonData[ptr + 2];
      edgeBuffer[3] = PolygonBuffer.polygonData[ptr + 3];
      edgeBuffer[4] = PolygonBuffer.polygonData[ptr + 4] + ox;
      edgeBuffer[5] = PolygonBuffer.polygonData[ptr + 5] + oy;
      ptr += 4;
      if (intersectsSegment(edgeBuffer, 0, searchBox)) {
        resolveCollision(index, balls, dirX, dirY, target, 0, edgeBuffer, hit, probe);
      }
      // dist is the negated signed distance of the centre from the edge's line. The smallest value
      // over all edges belongs to the edge the centre is closest to in front of, or least behind.
      int dist = -DistanceUtil.dot(edgeBuffer[2], edgeBuffer[3], px - edgeBuffer[0], py - edgeBuffer[1]);
      if (dist < bestDist) {
        bestDist = dist;
        bestEdge = e;
        bestX = edgeBuffer[2];
        bestY = edgeBuffer[3];
      }
    }
    boolean alwaysCheck = true;
    // A smallest dist above 0 means the centre lies behind every edge's normal, that is, inside
    // the shape.
    if (alwaysCheck && bestDist > 0) {
      flag = 1;
    }
    // the object is inside the shape: push it out through the nearest edge
    if ((flag & 1) == 1 && bestEdge != -1 && hit[9] != 0) {
      if (probe) {
        GameController.interactWith(index, target);
      } else {
        hit[9] = 0;
        int radius = balls[index * 10 + 6];
        hit[3] = px + FixedMath.fixedMul(bestX, radius + bestDist);
        hit[4] = py + FixedMath.fixedMul(bestY, radius + bestDist);
        hit[1] = bestX;
        hit[2] = bestY;
        hitState[0] = target;
        int colliderBase = target * 18;
        projectSurfaceVelocity(hit, SpriteTable.colliders[colliderBase + 3], SpriteTable.colliders[colliderBase + 4]);
      }
    }
    // Only when this shape holds the hit. shapes[shape + 5], if non-zero, gives the surface a
    // rotation: the contact velocity is perpendicular to its offset from the origin, (dy·nz,
    // −dx·nz).
    if (hit[0] == target) {
      // spin of the shape at the contact point
      int dxh = hit[3] - ox;
      int dyh = hit[4] - oy;
      int nz = shapes[shape + 5];
      if (nz != 0) {
        hitState[7] = FixedMath.fixedMul(dyh, nz);
        hitState[8] = -FixedMath.fixedMul(dxh, nz);
      } else {
        hitState[7] = 0;
        hitState[8] = 0;
      }
    }
  }
}
