package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Replacement written for this project for FancyShowCaseView's queue: shows its showcases one after
 * the other, each once the one before it is closed, skipping those already shown once.
 */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> queue = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next == null) {
            return;
        }
        if (next.isShownBefore()) {
            show();
        } else {
            next.show(this::show);
        }
    }
}
