/*
 * Splits a center array into named fields by index; an array shorter than three makes the
 * constructor throw ArrayIndexOutOfBoundsException, and extra entries are ignored.
 */
package com.b.a.g.b;

/**
 * The three finder patterns found, in the order ResultPoint.orderBestPatterns leaves them:
 * bottom left, top left, top right.
 */
final class FinderPatternInfo
{

    final FinderPattern bottomLeft;
    final FinderPattern topLeft;
    final FinderPattern topRight;

    FinderPatternInfo(FinderPattern patternCenters[])
    {
        bottomLeft = patternCenters[0];
        topLeft = patternCenters[1];
        topRight = patternCenters[2];
    }
}
