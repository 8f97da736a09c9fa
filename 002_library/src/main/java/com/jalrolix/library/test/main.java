/*
 * Prints the element type name of an int array's class, which is int.
 */
package com.jalrolix.library.test;

public class main {

    public static void main(String[] args) throws Exception {
        int[] array = new int[3];
        array[0] = 0;
        array[1] = 1;
        array[2] = 2;
        Class c = array.getClass();
        c.getComponentType();
        System.out.println(c.getComponentType().getName());
    }
}
