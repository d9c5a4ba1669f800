/*
 * Ranks centers by how far their module size deviates from a fixed average, so outliers lead a
 * sorted list.
 */
package com.b.a.g.b;

import java.util.Comparator;

/**
 * Orders centers by how far their module size lies from the average, furthest first.
 */
final class FurthestFromAverageComparator implements Comparator<FinderPattern>
{

    private final float average;

    FurthestFromAverageComparator(float average)
    {
        this.average = average;
    }

    public int compare(FinderPattern center1, FinderPattern center2)
    {
        float distance1 = Math.abs(center1.getEstimatedModuleSize() - average);
        float distance2 = Math.abs(center2.getEstimatedModuleSize() - average);
        // Arguments are swapped for descending order: distances 1 and 4 give Float.compare(4, 1) =
        // 1, putting the distance-4 center first.
        return Float.compare(distance2, distance1);
    }
}
