/*
 * Binary search over sorted long arrays.
 */
package mediautil;

public final class PlatformUtil {
    /**
     * In an ascending array, the first index whose element is greater than value (or equal to it,
     * when inclusive); array.length when there is none.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        // With {1, 3, 3, 5} and value 3, inclusive returns 1 (the first 3) and exclusive returns 3
        // (the 5); an empty array returns 0.
        int low = 0;
        int high = array.length;
        while (low < high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
            int mid = (low + high) >>> 1;
            if (array[mid] > value || (inclusive && array[mid] == value)) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }
}
