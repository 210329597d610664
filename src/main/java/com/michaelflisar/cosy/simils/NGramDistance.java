package com.michaelflisar.cosy.simils;

/**
 * Edit-distance similarity over character n-grams. similarity returns 1 for identical strings and
 * falls toward 0 as they differ. Instances with the same gramSize are equal.
 */
public class NGramDistance {

    // Attributes
    private int gramSize;

    public NGramDistance() {
        this(2);
    }

    public NGramDistance(int gramSize) {
        this.gramSize = gramSize;
    }

    public float similarity(String s, String t) {
        final int sl = s.length(); // source length
        final int tl = t.length(); // target length

        // Special cases
        if (sl == 0 || tl == 0) {
            if (sl == tl) {
                return 1;
            } else {
                return 0;
            }
        }

        // If either string is shorter than one n-gram, the result is the share of equal characters
        // at the same positions. Example: "a" vs "ab" gives 1 / 2 = 0.5.
        if (sl < gramSize || tl < gramSize) {

            int ni = 0;
            for (int i = 0, ii = Math.min(sl, tl); i < ii; i++) {
                if (s.charAt(i) == t.charAt(i)) {
                    ni++;
                }
            }

            return (float) ni / Math.max(sl, tl);
        }

        // Prefix padding to n-1
        final char[] sa = new char[sl + gramSize - 1];

        // Pads s with gramSize - 1 characters of value 0 in front. This lets the first n-grams of
        // s line up with the padded n-grams of t.
        for (int i = 0; i < sa.length; i++) {
            if (i < gramSize - 1) {
                sa[i] = 0; // pad char
            } else {
                sa[i] = s.charAt(i - gramSize + 1);
            }
        }

        float[] p; // 'previous' cost array, horizontally
        float[] d; // cost array, horizontally
        float[] _d; // placeholder to assist in swapping p and d

        // construct array to store n-grams in t
        char[] t_j = new char[gramSize]; // jth n-gram in t

        /*
         * indexes into strings s and t. i iterates through s, j iterates through t
         */
        float cost; // cost

        p = new float[sl + 1];
        d = new float[sl + 1];

        // Indexes into the n grams of s and t
        int str_j;

        // Fill in start values
        for (int i = 0; i <= sl; i++) {
            p[i] = i;
        }

        for (int j = 1; j <= tl; j++) { // for each n-gram in t

            // Construct n-gram
            if (j < gramSize) {
                // For j < gramSize the n-gram ends at t[j-1] and is padded on the left with 0. Its
                // last position is always a real character of t.
                for (int ii = 0; ii < gramSize - j; ii++) {
                    // Pad on left
                    t_j[ii] = 0; // pad char
                }

                for (int ii = gramSize - j; ii < gramSize; ii++) {
                    // Start assigning from the left
                    t_j[ii] = t.charAt(ii - (gramSize - j));
                }
            } else {
                t_j = t.substring(j - gramSize, j).toCharArray();
            }

            d[0] = j;
            for (int i = 1; i <= sl; i++) { // For each n-gram in s

                cost = 0;
                // Substitution cost is the share of mismatching positions. Positions where both
                // sides hold padding are excluded from both numerator and denominator.
                int tn = gramSize; // number of positions that are not matching padding

                str_j = i - 1; // Index under t_j

                for (int ii = 0; ii < gramSize; ii++) {
                    // Loop through t_j and increment cost if there is a
                    // mismatch between str_j and t_j

                    if (sa[str_j + ii] != t_j[ii]) {
                        cost += 1; // Found mismatch
                    } else if (sa[str_j + ii] == 0f) { // pad char
                        tn -= 1; // Matching padding is not counted
                    }
                }
                // Insertion and deletion cost 1 each, so the total is at most max(sl, tl) when the
                // loop ends.
                d[i] = Math.min(Math.min(d[i - 1] + 1,// Insertion (s to t)
                        p[i] + 1), // Deletion (t to s)
                        p[i - 1] + cost / tn); // Substition / match
            }
            // Swap cost arrays
            _d = p;
            p = d;
            d = _d;

        }

        // The distance ends in p after the last swap. It is scaled by the longer length, so equal
        // strings give 1.0.
        return 1.0f - (p[sl] / Math.max(tl, sl));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        NGramDistance that = (NGramDistance) object;
        return that.gramSize == gramSize;
    }

    @Override
    public int hashCode() {
        int result = gramSize;
        result = 1427 * result * getClass().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ngram(" + gramSize + ")";
    }
}
