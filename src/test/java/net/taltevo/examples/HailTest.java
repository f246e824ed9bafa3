/*
 * Runs the program's main with standard error captured, then checks what it printed.
 */
package net.taltevo.examples;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HailTest {

    @Test
    void mainPrintsOkThenElapsedMilliseconds() {
        final PrintStream err = System.err;
        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            Hail.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        // (?s) lets . cross line breaks: "Ok..." must open the output, and a line "elapsed: N ms."
        // must follow somewhere after it.
        assertTrue(captured.toString().matches("(?s)Ok\\.\\.\\.\\R.*elapsed: \\d+ ms\\..*"), captured.toString());
    }
}
