package com.michaelflisar.rxbus2.rx;

/**
 * Replacement written for this project: where RxBusBuilder delivers events. Main = the Android main thread.
 */
public enum RxBusMode {
    Main
}
