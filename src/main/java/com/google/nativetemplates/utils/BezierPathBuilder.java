package com.google.nativetemplates.utils;

/**
 * Holder made for each native ad request; it travels with the loaded ad and notes a click on it.
 */
public final class BezierPathBuilder {
    public boolean clicked;

    public final void b() {
        clicked = true;
    }
}
