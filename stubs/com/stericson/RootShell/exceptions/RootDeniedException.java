package com.stericson.RootShell.exceptions;

/** Replacement written for this project (RootShell's exception when root access is refused). */
public class RootDeniedException extends Exception {

    public RootDeniedException(String error) {
        super(error);
    }
}
