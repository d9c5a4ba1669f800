package com.b.a.g.b;

import java.util.Comparator;

/**
 * Orders centers by how many hits confirmed them, most first, then by how close their module
 * size lies to the average, closest first.
 */
final class g implements Comparator<d>
{

    private final float average;

    g(float average)
    {
        this.average = average;
    }

    public int compare(d center1, d center2)
    {
        if(center1.d() != center2.d())
            return center2.d() - center1.d();
        float distance1 = Math.abs(center1.c() - average);
        float distance2 = Math.abs(center2.c() - average);
        return Float.compare(distance1, distance2);
    }
}
