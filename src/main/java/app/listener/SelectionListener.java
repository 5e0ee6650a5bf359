/*
 * Single-method callback whose three type parameters set what onSelected passes.
 */
package app.listener;

/**
 * Reports a selection from an adapter to its screen.
 */
public interface SelectionListener<A, B, C> {
    void onSelected(A a, B b, C c);
}
