package com.michaelflisar.swissarmy.old.holders;

/**
 * Replacement written for this project: a mutable int. a() reads it, h() adds one.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }

    public void h() {
        value++;
    }
}
