/*
 * Stand-in for the host agent's string utilities (the host is not in the repository).
 */
package com.tektools.utils;

public class StringUtils {

    /**
     * Compares dotted numeric versions ("1.10" > "1.9"; a missing part counts as 0) with one of
     * =, ==, !=, <, <=, >, >=. A part that is not a number or another operator throws
     * IllegalArgumentException.
     */
    public static boolean compareVersionsWithOperator(String v1, String operator, String v2) {
        String[] parts1 = v1.trim().split("\\.");
        String[] parts2 = v2.trim().split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(parts1.length, parts2.length); i++) {
            long p1 = i < parts1.length ? Long.parseLong(parts1[i].trim()) : 0;
            long p2 = i < parts2.length ? Long.parseLong(parts2[i].trim()) : 0;
            cmp = Long.compare(p1, p2);
        }
        switch (operator.trim()) {
            case "=":
            case "==": return cmp == 0;
            case "!=": return cmp != 0;
            case "<": return cmp < 0;
            case "<=": return cmp <= 0;
            case ">": return cmp > 0;
            case ">=": return cmp >= 0;
            default: throw new IllegalArgumentException("Unknown operator: " + operator);
        }
    }
}
