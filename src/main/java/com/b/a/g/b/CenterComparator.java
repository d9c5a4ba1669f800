/*
 * Ranks candidates against one fixed average module size: a higher hit count always wins, and only
 * equal counts reach the size test.
 */
package com.b.a.g.b;

import java.util.Comparator;

/**
 * Orders centers by how many hits confirmed them, most first, then by how close their module
 * size lies to the average, closest first.
 */
final class CenterComparator implements Comparator<FinderPattern>
{

    private final float average;

    CenterComparator(float average)
    {
        this.average = average;
    }

    public int compare(FinderPattern center1, FinderPattern center2)
    {
        // With counts 5 and 3, this returns 3 - 5 = -2, so the count-5 center sorts first.
        if(center1.getCount() != center2.getCount())
            return center2.getCount() - center1.getCount();
        float distance1 = Math.abs(center1.getEstimatedModuleSize() - average);
        float distance2 = Math.abs(center2.getEstimatedModuleSize() - average);
        return Float.compare(distance1, distance2);
    }
}
