/*
 * Defines classes from bytes held in the shared in-memory registry, keyed by class name; a name
 * not registered gives null instead of a class.
 */
package com.jalrolix.library.complier;

public class ByteArrayClassLoader extends ClassLoader {

    @Override
    public Class findClass(String className) {
        if (MemoryFileObject.getMapFileObject().containsKey(className)) {
            MemoryFileObject memoryFileObject =
                    MemoryFileObject.getMapFileObject().get(className);
            byte[] b = memoryFileObject.getOutput().toByteArray();
            return super.defineClass(className, b, 0, b.length);
        } else {
            return null;
        }
    }
}
