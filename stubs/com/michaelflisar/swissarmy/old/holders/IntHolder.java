package com.michaelflisar.swissarmy.old.holders;

/**
 * Replacement written for this project: a mutable int. get() reads it, increment() adds one.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void increment() {
        value++;
    }
}
