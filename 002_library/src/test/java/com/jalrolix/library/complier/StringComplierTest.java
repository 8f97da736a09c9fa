/*
 * Compiles Java source held in a string into a loaded class, then checks a working class through
 * reflection and a syntax error reported with its line.
 */
package com.jalrolix.library.complier;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringComplierTest {

    @Test
    void compiledClassRuns() throws Exception {
        // The class name is padded with spaces and still compiles.
        Class c = StringComplier.getComplier().compile(" calc.Adder ",
                "package calc; public class Adder { public int add(int a, int b) { return a + b; } }");
        Object adder = c.newInstance();
        assertEquals(5, c.getMethod("add", int.class, int.class).invoke(adder, 2, 3));
    }

    @Test
    void sourceErrorNamesTheLine() {
        ComplierException ex = assertThrows(ComplierException.class, () -> StringComplier.getComplier()
                .compile("calc.Broken", "package calc;\npublic class Broken {\n int x = ;\n}"));
        assertTrue(ex.getMessage().contains("line 3"), ex.getMessage());
    }
}
