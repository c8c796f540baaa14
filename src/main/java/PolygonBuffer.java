/**
 * Stores polygons as records packed into one int array. Each record holds the polygon's bounding
 * box, a vertex count and, for each vertex, the point followed by the normal of the edge leaving
 * it. addPolygon appends a record at polygonStart[polygonCount], giving closed shapes a consistent
 * orientation by signed area first, and then records where the next record begins. The index it
 * returns is what width and height take. addSegmentQuad and addArcBand build their vertex lists in
 * scratchVerts as interleaved x, y pairs and hand them to addPolygon. All state is static and
 * shared, and records are only appended.
 */
public class PolygonBuffer {

    /**
     * The extent comes from the box that computeBounds stored in the record header.
     */
    static int width(int idx) {
        return polygonData[polygonStart[idx] + maxXIndex]
                - polygonData[polygonStart[idx] + minXIndex];
    }

    static int height(int idx) {
        return polygonData[polygonStart[idx] + maxYIndex]
                - polygonData[polygonStart[idx] + minYIndex];
    }

    /**
     * coords holds count interleaved x, y pairs, and a closed shape stores one extra vertex that
     * copies the first. Example: a closed triangle stores a count of 4 and 14 data ints (two edges
     * of 4 ints, the last point, the closing normal and the repeated first point), so with the
     * 5-int header its record takes 19 ints.
     */
    static int addPolygon(int[] coords, int count, boolean closed) {
        if (closed) {
            reverseIfClockwise(coords, count);
        }
        int offset = 0;
        // polygonStart[0] keeps the array's initial 0, so the first record starts at offset 0.
        if (polygonCount != 0) {
            offset = polygonStart[polygonCount];
        }
        polygonData[offset + countIndex] = count;
        if (closed) {
            polygonData[offset + countIndex]++;
        }
        int pos = offset + dataOffset;
        int prevX = coords[0];
        int prevY = coords[1];
        // Each stored vertex is followed by the perpendicular of its outgoing edge, passed through
        // DistanceUtil.normalize. Both calls hand back their result through DistanceUtil.resultX
        // and resultY.
        for (int i = 2; i < count * 2; i += 2) {
            int curX = coords[i];
            int curY = coords[i + 1];
            int dx = curX - prevX;
            int dy = curY - prevY;
            DistanceUtil.perpendicular(dx, dy);
            DistanceUtil.normalize(DistanceUtil.resultX, DistanceUtil.resultY);
            polygonData[pos++] = prevX;
            polygonData[pos++] = prevY;
            polygonData[pos++] = DistanceUtil.resultX;
            polygonData[pos++] = DistanceUtil.resultY;
            prevX = curX;
            prevY = curY;
        }
        // In an open shape the last point has no outgoing edge, so it is written without a normal.
        polygonData[pos++] = prevX;
        polygonData[pos++] = prevY;
        if (closed) {
            int firstX = coords[0];
            int firstY = coords[1];
            int dx = firstX - prevX;
            int dy = firstY - prevY;
            DistanceUtil.perpendicular(dx, dy);
            DistanceUtil.normalize(DistanceUtil.resultX, DistanceUtil.resultY);
            polygonData[pos++] = DistanceUtil.resultX;
            polygonData[pos++] = DistanceUtil.resultY;
            polygonData[pos++] = firstX;
            polygonData[pos++] = firstY;
        }
        // Bounds are computed before polygonCount advances, while polygonStart[polygonCount] still
        // points at this record.
        computeBounds(polygonCount);
        polygonCount++;
        polygonStart[polygonCount] = pos;
        return polygonCount - 1;
    }

    /**
     * Sums the shoelace cross products in fixed point, starting with the closing edge from the
     * last vertex to the first. A negative sum leaves the vertices as they are, while zero or
     * positive reverses their order, so every closed polygon is stored with a negative sum.
     * Example: for (0,0), (1,0), (0,1) the only nonzero term is x1*y2 = 1, so the positive sum
     * reverses them to (0,1), (1,0), (0,0).
     */
    static void reverseIfClockwise(int[] coords, int count) {
        int last = (count - 1) * 2;
        int area = FixedMath.fixedMul(coords[last], coords[1])
                 - FixedMath.fixedMul(coords[0], coords[last + 1]);
        for (int i = 0; i < last; i += 2) {
            area += FixedMath.fixedMul(coords[i], coords[i + 3])
                  - FixedMath.fixedMul(coords[i + 2], coords[i + 1]);
        }
        if (area < 0) {
            return;
        }
        // reverseScratch has 64 ints, so at most 32 vertices can be reversed.
        for (int i = 0; i < count * 2; i += 2) {
            reverseScratch[last - i]     = coords[i];
            reverseScratch[last - i + 1] = coords[i + 1];
        }
        for (int i = 0; i < count * 2; i++) {
            coords[i] = reverseScratch[i];
        }
    }

    /**
     * (ex, ey) is the direction: v is DistanceUtil.scale of the direction with sy, and w is
     * DistanceUtil.scale of its perpendicular with sx. The corners v - w, -v - w, -v + w and v + w
     * form the loop around the origin. Example: with v = (1, 0) and w = (0, 1) the loop runs
     * (1,-1), (-1,-1), (-1,1), (1,1).
     */
    static int addSegmentQuad(int sx, int sy, int ex, int ey) {
        DistanceUtil.perpendicular(ex, ey);
        DistanceUtil.scale(DistanceUtil.resultX, DistanceUtil.resultY, sx);
        int wx = DistanceUtil.resultX;
        int wy = DistanceUtil.resultY;
        DistanceUtil.scale(ex, ey, sy);
        int vx = DistanceUtil.resultX;
        int vy = DistanceUtil.resultY;
        int pos = 0;
        scratchVerts[pos + xIndex] = -(-vx + wx);
        scratchVerts[pos + yIndex] = -(-vy + wy);
        pos += stride;
        scratchVerts[pos + xIndex] = -(vx + wx);
        scratchVerts[pos + yIndex] = -(vy + wy);
        pos += stride;
        scratchVerts[pos + xIndex] = -vx + wx;
        scratchVerts[pos + yIndex] = -vy + wy;
        pos += stride;
        scratchVerts[pos + xIndex] = vx + wx;
        scratchVerts[pos + yIndex] = vy + wy;
        pos += stride;
        return addPolygon(scratchVerts, 4, true);
    }

    /**
     * Builds a band between two arcs: the inner radius runs forward and the outer radius back,
     * closing into one loop. Both passes together must stay within the 32 vertices of
     * scratchVerts. With parts 4 the sweep is 102942 / 4 = 25735, and startPart 1 starts it at
     * 25735.
     */
    static int addArcBand(int innerR, int outerR, int startPart, int parts) {
        // 102942 is 2π with 14 fraction bits
        int sweep = FixedMath.fixedDiv(102942, FixedMath.toFixed(parts));
        int step = FixedMath.fixedDiv(sweep, 65536);
        int startAngle = FixedMath.fixedMul(sweep, FixedMath.toFixed(startPart));
        int endAngle = startAngle + sweep;

        int pos = 0;
        int vertCount = 0;
        // x is the negated cosine and y is stored as the negated sine, each multiplied by the
        // radius.
        for (int angle = startAngle; angle <= endAngle; angle += step) {
            int cx = -FixedMath.fixedMul(FixedMath.fixedCos(angle), innerR);
            int cy = FixedMath.fixedMul(FixedMath.fixedSin(angle), innerR);
            scratchVerts[pos + xIndex] = cx;
            scratchVerts[pos + yIndex] = -cy;
            pos += stride;
            vertCount++;
        }
        for (int angle = endAngle; angle >= startAngle; angle -= step) {
            int cx = -FixedMath.fixedMul(FixedMath.fixedCos(angle), outerR);
            int cy = FixedMath.fixedMul(FixedMath.fixedSin(angle), outerR);
            scratchVerts[pos + xIndex] = cx;
            scratchVerts[pos + yIndex] = -cy;
            pos += stride;
            vertCount++;
        }
        // The band is recentered before it is stored, so its position relative to the origin comes
        // from its bounding box, not from the arc's center.
        centerOnBox(scratchVerts, vertCount);
        return addPolygon(scratchVerts, vertCount, true);
    }

    /**
     * Finds the box of count interleaved pairs, then shifts each axis by the box minimum plus
     * fixedDiv of the extent by 32768. A count of 0 reads and moves nothing.
     */
    public static void centerOnBox(int[] data, int count) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int i = 0; i < count * stride; i += stride) {
            minX = Math.min(data[i + xIndex], minX);
            minY = Math.min(data[i + yIndex], minY);
            maxX = Math.max(data[i + xIndex], maxX);
            maxY = Math.max(data[i + yIndex], maxY);
        }
        int halfWidth = FixedMath.fixedDiv(maxX - minX, 32768);
        int halfHeight = FixedMath.fixedDiv(maxY - minY, 32768);
        for (int i = 0; i < count * stride; i += stride) {
            data[i + xIndex] = data[i + xIndex] - (minX + halfWidth);
            data[i + yIndex] = data[i + yIndex] - (minY + halfHeight);
        }
    }

    /**
     * Walks the stored vertices four ints apart, skipping each normal. For a closed shape the
     * repeated first point is included, which leaves the box unchanged.
     */
    static void computeBounds(int idx) {
        int base = polygonStart[idx];
        int dataPtr = base + dataOffset;
        int numVerts = polygonData[base + countIndex];
        int maxX = polygonData[dataPtr];
        int minX = polygonData[dataPtr];
        int maxY = polygonData[dataPtr + 1];
        int minY = polygonData[dataPtr + 1];
        for (int i = dataPtr; i < dataPtr + numVerts * 4; i += 4) {
            if (polygonData[i] > maxX) {
                maxX = polygonData[i];
            }
            if (polygonData[i] < minX) {
                minX = polygonData[i];
            }
            if (polygonData[i + 1] > maxY) {
                maxY = polygonData[i + 1];
            }
            if (polygonData[i + 1] < minY) {
                minY = polygonData[i + 1];
            }
        }
        polygonData[base + maxXIndex] = maxX;
        polygonData[base + maxYIndex] = maxY;
        polygonData[base + minXIndex] = minX;
        polygonData[base + minYIndex] = minY;
    }

    static int xIndex   = 0;
    static int yIndex   = 1;
    /**
     * Vertex stride in the scratch arrays; stored records use 4 ints per vertex instead.
     */
    static int stride   = 2;
    static int polygonCount = 0;
    /**
     * Shared pool for all records. polygonStart has 512 entries, and the entry at polygonCount
     * holds the next free offset.
     */
    static int[] polygonData  = new int[16384];
    static int[] polygonStart = new int[512];
    /**
     * Header layout of a record: the box at offsets 0 to 3, the vertex count at 4 and the vertex
     * data from 5.
     */
    static int maxXIndex  = 0;
    static int maxYIndex  = maxXIndex  + 1;
    static int minXIndex  = maxYIndex  + 1;
    static int minYIndex  = minXIndex  + 1;
    static int countIndex = minYIndex  + 1;
    static int dataOffset = countIndex + 1;
    /**
     * Holds up to 32 vertices as x, y pairs and is reused by each shape builder.
     */
    static int[] scratchVerts = new int[64];
    static int[] reverseScratch = new int[64];
}
