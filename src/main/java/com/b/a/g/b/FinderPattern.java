/*
 * Holds an immutable candidate center that is refined by merging hits. A caller tests a hit with
 * aboutEquals and, if it matches, replaces the stored center with the new object from
 * combineEstimate. That object carries the count forward by one. A fresh candidate from the
 * three-argument constructor starts at count 1. CenterComparator reads the count to rank
 * candidates, so every merge strengthens a center's place in that order.
 */
package com.b.a.g.b;

import com.google.zxing.ResultPoint;

/**
 * A finder pattern candidate: its center, the estimated module size, and how many row hits
 * have been merged into it.
 */
final class FinderPattern extends ResultPoint
{

    private final float estimatedModuleSize;
    /**
     * Number of hits averaged into this center: 1 for a fresh candidate, and one more per merge.
     */
    private final int count;

    FinderPattern(float posX, float posY, float estimatedModuleSize)
    {
        this(posX, posY, estimatedModuleSize, 1);
    }

    private FinderPattern(float posX, float posY, float estimatedModuleSize, int count)
    {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }

    float getEstimatedModuleSize()
    {
        return estimatedModuleSize;
    }

    int getCount()
    {
        return count;
    }

    /**
     * True when the hit at row i, column j lies within one module of this center and its module
     * size is within one pixel, or within this center's module size, of this one's.
     */
    boolean aboutEquals(float moduleSize, float i, float j)
    {
        if(Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize)
        {
            float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            // With a stored size of 3 and a hit size of 5, the difference 2 exceeds 1 but not 3,
            // so the hit matches.
            return moduleSizeDiff <= 1.0F || moduleSizeDiff <= estimatedModuleSize;
        } else
        {
            return false;
        }
    }

    /**
     * A new center whose position and module size are the count-weighted averages of this one
     * and the hit at row i, column j.
     */
    FinderPattern combineEstimate(float i, float j, float newModuleSize)
    {
        int combinedCount = count + 1;
        // For example, count 2 at x 10 merged with j 13 gives (2 * 10 + 13) / 3 = 11.
        float combinedX = ((float)count * getX() + j) / (float)combinedCount;
        float combinedY = ((float)count * getY() + i) / (float)combinedCount;
        float combinedModuleSize = ((float)count * estimatedModuleSize + newModuleSize) / (float)combinedCount;
        return new FinderPattern(combinedX, combinedY, combinedModuleSize, combinedCount);
    }
}
