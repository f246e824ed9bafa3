/*
 * Times one call to rain, which prints a line to stderr, and then prints the elapsed milliseconds.
 */
package net.taltevo.examples;

/**
 * What goes up must come down.
 *
 */
@SuppressWarnings("static-method")
public final class Hail {
    private static final long CONVERSION_FACTOR = 1000000L;

    private void rain() {
        System.err.println("Ok...");
    }

    public static void main(String[] args) {
        final long start = System.nanoTime();
        new Hail().rain();

        // Integer division truncates: 2,700,000 ns gives 2 ms.
        System.err.println("\n\n   elapsed: " + ((System.nanoTime() - start) / CONVERSION_FACTOR) + " ms. \n\t...\n\n");
    }
}
