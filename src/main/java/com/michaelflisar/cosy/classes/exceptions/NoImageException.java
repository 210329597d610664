package com.michaelflisar.cosy.classes.exceptions;

/**
 * Thrown where a contact or friend has no image to load.
 */
public class NoImageException extends Exception
{
    public NoImageException(String message)
    {
        super(message);
    }
}
