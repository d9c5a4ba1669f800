package com.b.a.g.b;

import java.util.Comparator;

/**
 * Orders centers by how far their module size lies from the average, furthest first.
 */
final class h implements Comparator<d>
{

    private final float average;

    h(float average)
    {
        this.average = average;
    }

    public int compare(d center1, d center2)
    {
        float distance1 = Math.abs(center1.c() - average);
        float distance2 = Math.abs(center2.c() - average);
        return Float.compare(distance2, distance1);
    }
}
