package com.jalrolix.library.test;

public class main {

    public static void main(String[] args) throws Exception {
        int[] keke = new int[3];
        keke[0] = 0;
        keke[1] = 1;
        keke[2] = 2;
        Class c = keke.getClass();
        c.getComponentType();
        // The component type of int[] is the primitive int, so this prints "int".
        System.out.println(c.getComponentType().getName());
    }
}
