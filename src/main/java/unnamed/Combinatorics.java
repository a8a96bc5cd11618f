/*
 * Integer combinatorics: binomial computes n choose k with an alternating multiply and divide, and
 * countPatterns adds up binomial terms over an array of per-position counts.
 */
package unnamed;

public final class Combinatorics {
    public static int binomial(int n, int k) {
        // Only the smaller of k and n-k is divided out. For binomial(5,2), small is 2 and large is
        // 3. The loop multiplies by 5 and divides by 1, giving 5, then multiplies by 4 and divides
        // by 2, giving 10.
        int small = n-k;
        int large = k;
        if (small > large) {
            small = k;
            large = n-k;
        }
        int b = 1;
        int d = 1;
        for (int m=n; m>large; m--) {
            b = b*m;
            if (d<=small) {
                // After t steps, b equals n(n-1)...(n-t+1)/t!, which is itself a binomial
                // coefficient, so every division is exact.
                b = b/d;
                d++;
            }
        }
        for (; d<=small; d++) b = b/d;
        return b;
    }
    public static int countPatterns(int[] counts, int s, boolean maximal) {
        int k = 0;
        for (int count : counts) k += count;
        int total = 0;
        int gaps = 0;
        for (int i=0; i<counts.length-1; i++) {
            int bit = (1 << i);
            gaps |= bit;
            int j;
            for (j=1; j<counts[i]; j++) {
                int r1 = k-j-1;
                int r2 = counts.length - i - 2;
                int count = binomial (r1, r2);
                // This correction applies only when gaps is empty, meaning every earlier index has
                // finished at least one inner pass.
                if (maximal && gaps == 0) if (k-j-(counts.length-i-1) >= (counts.length-i-1)) count -= binomial (k-j-(counts.length-i), r2);
                if (counts.length-i-1 > 1) {
                    int sum = 0;
                    for (int q=k-j-r2; q>s; q--) {
                        sum += binomial (k-j-q-1, counts.length - i - 3);
                    }
                    count -= sum * (counts.length - i - 1);
                }
                else if (k-j > s) count--;
                total += count;
                // The bit for index i stays set until its inner loop completes one pass. An index
                // whose count is 1 or less never clears its bit, so gaps can no longer become zero
                // after it.
                gaps &= (~bit);
            }
            // When the inner loop ends, j equals max(counts[i], 1), so k shrinks by at least 1 for
            // each index.
            k -= j;
        }
        return total;
    }
}
