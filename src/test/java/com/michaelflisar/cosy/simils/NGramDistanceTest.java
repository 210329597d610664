package com.michaelflisar.cosy.simils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The name similarity that matches friends to contacts. */
public class NGramDistanceTest {

    private final NGramDistance ngram = new NGramDistance(2);

    @Test
    public void closeNamesScoreHigherThanDifferentOnes() {
        float same = ngram.similarity("john smith", "john smith");
        float close = ngram.similarity("john smith", "jon smith");
        float far = ngram.similarity("john smith", "mary jones");
        assertEquals(1f, same, 0f);
        assertTrue(close > far);
        assertTrue(close < 1f);
    }

    @Test
    public void emptyAndShortStrings() {
        assertEquals(1f, ngram.similarity("", ""), 0f);
        assertEquals(0f, ngram.similarity("", "x"), 0f);
        // shorter than one n-gram: share of equal characters at the same positions
        assertEquals(0.5f, ngram.similarity("a", "ab"), 0f);
    }
}
