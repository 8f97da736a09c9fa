/*
 * Compiles a small class from a source string at run time with StringComplier, creates an instance
 * by reflection and prints what its getName method returns, printing the stack trace of any
 * failure instead.
 */
package com.jalrolix.library.test;

import com.jalrolix.library.complier.StringComplier;

public class TestComplier {

    public static void main(String[] args) throws Exception {
        String POJO_BINARY_NAME = " chungdq.Foo";
        String pojoSrc = "package chungdq; \npublic class Foo { private String name; public Foo(){this.name = \"foo\";} public String getName(){return this.name;} public void setName(String name){this.name = name;} }";
        StringComplier complier = StringComplier.getComplier();
        complier.setIsDebug(true);
        System.out.println(pojoSrc);
        try {
            Class c = complier.compile(POJO_BINARY_NAME, pojoSrc);

            // The source's public no-argument constructor sets name to foo, so a successful run
            // prints foo.
            Object obj = c.newInstance();

            //get method
            String name = (String) obj.getClass().getDeclaredMethod("getName").invoke(obj);

            System.out.println(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
