/*
 * Stand-in for the host agent's trending utilities (the host is not in the repository): a least
 * squares line of usage percent over time (ms), and the date it reaches a percentage.
 */
package com.tektools.datamodel.utils;

import java.sql.SQLException;
import java.util.List;

public class TrendingUtils {

    /** The special date of a line that does not rise: the percentage is never reached. */
    public static final long NEVER = 0;
    /** The special date of a percentage that the line has already reached by now. */
    public static final long REACHED = 1;
    /** The special date of a percentage more than ten years away. */
    public static final long TOO_FAR = 2;

    private static final long TEN_YEARS_IN_MS = 10L * 365 * 24 * 60 * 60 * 1000;

    /**
     * [intercept, slope] of the least squares line through the points (x, y); both 0 (no trend)
     * for fewer than two points or when all x are equal.
     */
    public static double[] calculateLRCoeff(List x, List y) throws SQLException {
        double[] coeff = new double[2];
        int n = (x == null || y == null) ? 0 : Math.min(x.size(), y.size());
        double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0;
        for (int i = 0; i < n; i++) {
            double xi = ((Number) x.get(i)).doubleValue();
            double yi = ((Number) y.get(i)).doubleValue();
            sumX += xi;
            sumY += yi;
            sumXY += xi * yi;
            sumXX += xi * xi;
        }
        double denominator = n * sumXX - sumX * sumX;
        if (n >= 2 && denominator != 0) {
            coeff[1] = (n * sumXY - sumX * sumY) / denominator;
            coeff[0] = (sumY - coeff[1] * sumX) / n;
        }
        return coeff;
    }

    /** The time (ms) at which the line reaches the percentage, or NEVER, REACHED or TOO_FAR. */
    public static long calculateLRDate(double intercept, double slope, double percent) throws SQLException {
        if (slope <= 0) {
            return NEVER;
        }
        double date = (percent - intercept) / slope;
        long now = System.currentTimeMillis();
        if (date <= now) {
            return REACHED;
        }
        if (date - now > TEN_YEARS_IN_MS) {
            return TOO_FAR;
        }
        return (long) date;
    }
}
