/*
 * Finds the three best centers of 1:1:3:1:1 dark/light run patterns in a BitMatrix, the shape of
 * QR code finder patterns. find scans every iSkip-th row with a five-state run counter and passes
 * each row hit to handlePossibleCenter. That method confirms the hit with crossCheckVertical and
 * then crossCheckHorizontal, and either merges it into a matching entry of possibleCenters or
 * appends it. Both cross-checks share the crossCheckStates array, so each call's counts hold only
 * until the next call. When the rows run out or enough centers are confirmed, selectBestPatterns
 * trims the list to three, which are ordered by ResultPoint.orderBestPatterns and wrapped in a
 * FinderPatternInfo.
 */
package com.b.a.g.b;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FinderPatternFinder
{

    private final BitMatrix image;
    /**
     * Candidate centers as FinderPattern objects, filled by handlePossibleCenter and sorted and
     * trimmed in place by selectBestPatterns.
     */
    private final List possibleCenters;
    private final ResultPointCallback resultPointCallback;
    /**
     * Set by estimateSkipDistance once it has returned a row jump; after that, find tests
     * haveMultiplyConfirmedCenters after each hit instead of jumping again.
     */
    private boolean hasSkipped;
    /**
     * Scratch run counts reused by both cross-checks so no array is allocated per call; see
     * clearCrossCheckStates.
     */
    private final int crossCheckStates[];

    public FinderPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback)
    {
        crossCheckStates = new int[5];
        this.image = image;
        possibleCenters = new ArrayList();
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Recounts the five runs along column centerJ, upward from startI and then downward, and
     * returns the refined row of the center or NaN. A light or outer dark run longer than maxCount
     * (the row's center-run width) rejects the candidate. So does reaching the top edge before the
     * upper dark run, or the bottom edge before the lower light run ends.
     */
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal)
    {
        BitMatrix image = this.image;
        int maxI = image.getHeight();
        int stateCount[] = clearCrossCheckStates();
        int i = startI;
        do
        {
            if(i < 0 || !image.get(centerJ, i))
                break;
            stateCount[2]++;
            i--;
        } while(true);
        // Reaching the top edge inside the center run leaves no room for the rest of the pattern.
        if(i < 0)
            return Float.NaN;
        do
        {
            if(i < 0 || image.get(centerJ, i) || stateCount[1] > maxCount)
                break;
            stateCount[1]++;
            i--;
        } while(true);
        if(i < 0 || stateCount[1] > maxCount)
            return Float.NaN;
        do
        {
            if(i < 0 || !image.get(centerJ, i) || stateCount[0] > maxCount)
                break;
            stateCount[0]++;
            i--;
        } while(true);
        // Unlike the inner runs, the outer dark run may end at the image edge; only its length is
        // checked.
        if(stateCount[0] > maxCount)
            return Float.NaN;
        // Restarts just below startI so the start pixel, already counted on the way up, is not
        // counted twice.
        for(i = startI + 1; i < maxI && image.get(centerJ, i); i++)
            stateCount[2]++;

        if(i == maxI)
            return Float.NaN;
        do
        {
            if(i >= maxI || image.get(centerJ, i) || stateCount[3] >= maxCount)
                break;
            stateCount[3]++;
            i++;
        } while(true);
        if(i == maxI || stateCount[3] >= maxCount)
            return Float.NaN;
        do
        {
            if(i >= maxI || !image.get(centerJ, i) || stateCount[4] >= maxCount)
                break;
            stateCount[4]++;
            i++;
        } while(true);
        if(stateCount[4] >= maxCount)
            return Float.NaN;
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // The column total must stay within 40% of the row total: with a row total of 35, a column
        // total of 21 gives 5*14 = 70 >= 70 and is rejected, while 22 gives 65 and passes.
        if(5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal)
            return Float.NaN;
        if(foundPatternCross(stateCount))
            return centerFromEnd(stateCount, i);
        else
            return Float.NaN;
    }

    /**
     * Turns the index just past the last run into the middle of the center run. For counts
     * 1,1,3,1,1 ending at 7, the runs cover pixels 0 to 6, and the result is 7-1-1-1.5 = 3.5, the
     * midpoint of the center run over pixels 2 to 4.
     */
    private static float centerFromEnd(int stateCount[], int end)
    {
        return (float)(end - stateCount[4] - stateCount[3]) - (float)stateCount[2] / 2.0F;
    }

    /**
     * Tests whether five run lengths fit the 1:1:3:1:1 ratio, in fixed point with eight fraction
     * bits. Each outer run may differ from the estimated module size by less than half a module,
     * and the center run may differ from three modules by less than one and a half modules.
     */
    protected static boolean foundPatternCross(int stateCount[])
    {
        int moduleSize = 0;
        for(int i = 0; i < 5; i++)
        {
            int stateCountValue = stateCount[i];
            if(stateCountValue == 0)
                return false;
            moduleSize += stateCountValue;
        }

        // Fewer than seven pixels cannot hold seven modules.
        if(moduleSize < 7)
            return false;
        // For counts 2,2,6,2,2 the total is 14, so moduleSizeEst is 14*256/7 = 512 and maxVariance
        // is 256; the outer runs at 512 and the center run at 1536 match exactly.
        int moduleSizeEst = (moduleSize << 8) / 7;
        int maxVariance = moduleSizeEst / 2;
        return Math.abs(moduleSizeEst - (stateCount[0] << 8)) < maxVariance && Math.abs(moduleSizeEst - (stateCount[1] << 8)) < maxVariance && Math.abs(3 * moduleSizeEst - (stateCount[2] << 8)) < 3 * maxVariance && Math.abs(moduleSizeEst - (stateCount[3] << 8)) < maxVariance && Math.abs(moduleSizeEst - (stateCount[4] << 8)) < maxVariance;
    }

    /**
     * Zeroes and returns the shared crossCheckStates array, so a caller's counts are overwritten
     * by the next cross-check.
     */
    private int[] clearCrossCheckStates()
    {
        crossCheckStates[0] = 0;
        crossCheckStates[1] = 0;
        crossCheckStates[2] = 0;
        crossCheckStates[3] = 0;
        crossCheckStates[4] = 0;
        return crossCheckStates;
    }

    /**
     * Same walk as crossCheckVertical, along row centerI, left then right, returning the refined
     * column or NaN.
     */
    private float crossCheckHorizontal(int startJ, int centerI, int maxCount, int originalStateCountTotal)
    {
        BitMatrix image = this.image;
        int maxJ = image.getWidth();
        int stateCount[] = clearCrossCheckStates();
        int j = startJ;
        do
        {
            if(j < 0 || !image.get(j, centerI))
                break;
            stateCount[2]++;
            j--;
        } while(true);
        if(j < 0)
            return Float.NaN;
        do
        {
            if(j < 0 || image.get(j, centerI) || stateCount[1] > maxCount)
                break;
            stateCount[1]++;
            j--;
        } while(true);
        if(j < 0 || stateCount[1] > maxCount)
            return Float.NaN;
        do
        {
            if(j < 0 || !image.get(j, centerI) || stateCount[0] > maxCount)
                break;
            stateCount[0]++;
            j--;
        } while(true);
        if(stateCount[0] > maxCount)
            return Float.NaN;
        for(j = startJ + 1; j < maxJ && image.get(j, centerI); j++)
            stateCount[2]++;

        if(j == maxJ)
            return Float.NaN;
        do
        {
            if(j >= maxJ || image.get(j, centerI) || stateCount[3] >= maxCount)
                break;
            stateCount[3]++;
            j++;
        } while(true);
        if(j == maxJ || stateCount[3] >= maxCount)
            return Float.NaN;
        do
        {
            if(j >= maxJ || !image.get(j, centerI) || stateCount[4] >= maxCount)
                break;
            stateCount[4]++;
            j++;
        } while(true);
        if(stateCount[4] >= maxCount)
            return Float.NaN;
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // Tighter than the vertical check: the total must differ from the row total by less than
        // 20%, so a row total of 35 allows 29 to 41 pixels.
        if(5 * Math.abs(stateCountTotal - originalStateCountTotal) >= originalStateCountTotal)
            return Float.NaN;
        if(foundPatternCross(stateCount))
            return centerFromEnd(stateCount, j);
        else
            return Float.NaN;
    }

    /**
     * Uses the first two centers whose getCount() is at least 2 to compute a row jump; returns 0 when
     * fewer than two qualify.
     */
    private int estimateSkipDistance()
    {
        // At least two entries are needed before a pair of confirmed centers can exist.
        if(possibleCenters.size() > 1)
        {
            FinderPattern last = null;
            Iterator i = possibleCenters.iterator();
            do
            {
                FinderPattern pattern;
                if(!i.hasNext())
                    break;
                pattern = (FinderPattern)i.next();
                if(pattern.getCount() >= 2)
                {
                    if(last != null)
                    {
                        hasSkipped = true;
                        // For confirmed centers at (100,100) and (300,120), this gives (200 - 20)
                        // / 2 = 90 rows.
                        return (int)(Math.abs(last.getX() - pattern.getX()) - Math.abs(last.getY() - pattern.getY())) / 2;
                    }
                    last = pattern;
                }
            } while(true);
        }
        return 0;
    }

    /**
     * True when at least three centers have getCount() of 2 or more and the summed deviation of
     * every center's getEstimatedModuleSize() from the average stays within 5% of the qualifying
     * centers' summed getEstimatedModuleSize().
     */
    private boolean haveMultiplyConfirmedCenters()
    {
        int confirmedCount = 0;
        float totalModuleSize = 0.0F;
        int max = possibleCenters.size();
        for(Iterator i = possibleCenters.iterator(); i.hasNext();)
        {
            FinderPattern pattern = (FinderPattern)i.next();
            if(pattern.getCount() >= 2)
            {
                confirmedCount++;
                totalModuleSize += pattern.getEstimatedModuleSize();
            }
        }

        if(confirmedCount < 3)
            return false;
        float average = totalModuleSize / (float)max;
        float totalDev = 0.0F;
        FinderPattern pattern;
        for(Iterator i = possibleCenters.iterator(); i.hasNext(); totalDev += Math.abs(pattern.getEstimatedModuleSize() - average))
            pattern = (FinderPattern)i.next();

        // With a confirmed size total of 30, the summed deviations may reach at most 1.5.
        return totalDev <= 0.05F * totalModuleSize;
    }

    /**
     * Reduces possibleCenters to three, throwing NotFoundException when fewer than three exist.
     * With more than three, it first drops centers whose module size lies more than max(20% of the
     * mean, standard deviation) from the mean, never going below three. It then sorts the rest
     * with CenterComparator around their new mean and keeps the first three.
     */
    private FinderPattern[] selectBestPatterns()
        throws NotFoundException
    {
        int startSize = possibleCenters.size();
        if(startSize < 3)
            throw NotFoundException.getNotFoundInstance();
        if(startSize > 3)
        {
            float totalModuleSize = 0.0F;
            float square = 0.0F;
            for(Iterator i = possibleCenters.iterator(); i.hasNext();)
            {
                float size = ((FinderPattern)i.next()).getEstimatedModuleSize();
                totalModuleSize += size;
                square += size * size;
            }

            float average = totalModuleSize / (float)startSize;
            // Population standard deviation from the mean of squares minus the squared mean: sizes
            // 4,4,4,8 give mean 5, mean square 28 and deviation √3 ≈ 1.73, so the limit is 1.73
            // and the size-8 center is removed.
            float stdDev = (float)Math.sqrt((double)(square / (float)startSize - average * average));
            Collections.sort(possibleCenters, new FurthestFromAverageComparator(average));
            // Drop centers whose module size is too far from the average
            float limit = Math.max(0.2F * average, stdDev);
            for(int i = 0; i < possibleCenters.size() && possibleCenters.size() > 3; i++)
            {
                FinderPattern pattern = (FinderPattern)possibleCenters.get(i);
                if(Math.abs(pattern.getEstimatedModuleSize() - average) > limit)
                {
                    possibleCenters.remove(i);
                    // Steps back so the element that shifted into slot i is checked as well.
                    i--;
                }
            }

        }
        if(possibleCenters.size() > 3)
        {
            float totalModuleSize = 0.0F;
            Iterator i = possibleCenters.iterator();
            do
            {
                if(!i.hasNext())
                    break;
                FinderPattern possibleCenter = (FinderPattern)i.next();
                totalModuleSize += possibleCenter.getEstimatedModuleSize();
            } while(true);
            float average = totalModuleSize / (float)possibleCenters.size();
            Collections.sort(possibleCenters, new CenterComparator(average));
            // Clearing the sublist view removes everything past index 2 from possibleCenters
            // itself.
            possibleCenters.subList(3, possibleCenters.size()).clear();
        }
        return (new FinderPattern[] {
            (FinderPattern)possibleCenters.get(0), (FinderPattern)possibleCenters.get(1), (FinderPattern)possibleCenters.get(2)
        });
    }

    /**
     * Runs the row scan until the rows end or done is set, then selects three centers;
     * selectBestPatterns throws NotFoundException when fewer than three were found.
     */
    FinderPatternInfo find(Map hints)
        throws NotFoundException
    {
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        int maxI = image.getHeight();
        int maxJ = image.getWidth();
        // Row stride scales with height: 760 rows give 3*760/228 = 10, while TRY_HARDER or an
        // image under 228 rows uses every third row.
        int iSkip = (3 * maxI) / 228;
        if(iSkip < 3 || tryHarder)
            iSkip = 3;
        boolean done = false;
        int stateCount[] = new int[5];
        for(int i = iSkip - 1; i < maxI && !done; i += iSkip)
        {
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            stateCount[3] = 0;
            stateCount[4] = 0;
            // Even states count pixels where image.get is true, odd states pixels where it is false.
            int currentState = 0;
            for(int j = 0; j < maxJ; j++)
                if(image.get(j, i))
                {
                    // A dark pixel after a light run opens the next dark state.
                    if((currentState & 1) == 1)
                        currentState++;
                    stateCount[currentState]++;
                } else
                if((currentState & 1) == 0)
                {
                    // A light pixel that ends the fifth run completes a candidate, which gets the
                    // cheap ratio test before the cross-checks.
                    if(currentState == 4)
                    {
                        if(foundPatternCross(stateCount))
                        {
                            if(handlePossibleCenter(stateCount, i, j))
                            {
                                // After a confirmed hit, every other row is scanned.
                                iSkip = 2;
                                if(hasSkipped)
                                    done = haveMultiplyConfirmedCenters();
                                else
                                {
                                    // Jump ahead to the row where the next pattern is expected
                                    int rowSkip = estimateSkipDistance();
                                    // Jumps only when the estimate exceeds the center-run height.
                                    // With rowSkip 90 and a center run of 12, i moves on by 76
                                    // rows plus 2 from the loop step, and setting j to the last
                                    // column ends this row.
                                    if(rowSkip > stateCount[2])
                                    {
                                        i += (rowSkip - stateCount[2]) - 2;
                                        j = maxJ - 1;
                                    }
                                }
                                stateCount[0] = 0;
                                stateCount[1] = 0;
                                stateCount[2] = 0;
                                stateCount[3] = 0;
                                stateCount[4] = 0;
                                currentState = 0;
                            } else
                            {
                                // On a miss, the last three runs become the first three, so a
                                // pattern that starts at the third run is not lost; the current
                                // light pixel starts run 3.
                                stateCount[0] = stateCount[2];
                                stateCount[1] = stateCount[3];
                                stateCount[2] = stateCount[4];
                                stateCount[3] = 1;
                                stateCount[4] = 0;
                                currentState = 3;
                            }
                        } else
                        {
                            stateCount[0] = stateCount[2];
                            stateCount[1] = stateCount[3];
                            stateCount[2] = stateCount[4];
                            stateCount[3] = 1;
                            stateCount[4] = 0;
                            currentState = 3;
                        }
                    } else
                    {
                        // A light pixel after the dark run of state 0 or 2 opens the next light
                        // state.
                        stateCount[++currentState]++;
                    }
                } else
                {
                    // A light pixel that continues the current light run.
                    stateCount[currentState]++;
                }

            // Catches a pattern whose last dark run touches the right edge, using maxJ as the end
            // index.
            if(foundPatternCross(stateCount) && handlePossibleCenter(stateCount, i, maxJ))
            {
                // For the remaining rows, the stride becomes the length of the first run.
                iSkip = stateCount[0];
                if(hasSkipped)
                    done = haveMultiplyConfirmedCenters();
            }
        }

        FinderPattern patternInfo[] = selectBestPatterns();
        ResultPoint.orderBestPatterns(patternInfo);
        return new FinderPatternInfo(patternInfo);
    }

    /**
     * Cross-checks a row hit vertically, then horizontally at the refined row; merges it into the
     * first center whose aboutEquals accepts it, otherwise adds it. Returns true whenever both checks
     * pass.
     */
    protected boolean handlePossibleCenter(int stateCount[], int i, int j)
    {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        float centerJ = centerFromEnd(stateCount, j);
        // The center-run width from the row limits each run the vertical walk may count.
        float centerI = crossCheckVertical(i, (int)centerJ, stateCount[2], stateCountTotal);
        if(!Float.isNaN(centerI))
        {
            // Rechecks along the row through the vertically refined center, so both coordinates
            // come from cross-checks.
            centerJ = crossCheckHorizontal((int)centerJ, (int)centerI, stateCount[2], stateCountTotal);
            if(!Float.isNaN(centerJ))
            {
                boolean foundPossible = false;
                // The total spans seven modules: a 21-pixel span gives a module size of 3.
                float estimatedModuleSize = (float)stateCountTotal / 7F;
                for(int index = 0; index < possibleCenters.size(); index++)
                {
                    FinderPattern center = (FinderPattern)possibleCenters.get(index);
                    if(center.aboutEquals(estimatedModuleSize, centerI, centerJ))
                    {
                        // The result of combineEstimate replaces the matched entry at the same
                        // index.
                        possibleCenters.set(index, center.combineEstimate(centerI, centerJ, estimatedModuleSize));
                        foundPossible = true;
                        break;
                    }
                }

                if(!foundPossible)
                {
                    FinderPattern point = new FinderPattern(centerJ, centerI, estimatedModuleSize);
                    possibleCenters.add(point);
                    // The callback hears only about new centers, not merges.
                    if(resultPointCallback != null)
                        resultPointCallback.foundPossibleResultPoint(point);
                }
                return true;
            }
        }
        return false;
    }
}
