/*
 * Runs three sample programs with standard output captured and checks that their combined output
 * holds foo followed on the next line by int.
 */
package com.jalrolix.library.test;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class TestProgramsTest {

    @Test
    void programsStartAndPrint() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            TestComplier.main(new String[0]);
            main.main(new String[0]);
            TestPool.main(new String[0]);
        } finally {
            // Restored in finally so a failing program does not leave output redirected for later
            // tests.
            System.setOut(out);
        }
        assertTrue(buffer.toString().contains("foo" + System.lineSeparator() + "int"), buffer.toString());
    }
}
