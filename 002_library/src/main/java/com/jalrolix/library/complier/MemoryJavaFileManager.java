/*
 * Delegates all file handling to the wrapped standard manager except output, where each file the
 * compiler asks to write becomes a MemoryFileObject.
 */
package com.jalrolix.library.complier;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;

/**
 * Sends class output to a MemoryFileObject, where ByteArrayClassLoader reads it.
 */
public class MemoryJavaFileManager extends ForwardingJavaFileManager<StandardJavaFileManager> {

    public MemoryJavaFileManager(StandardJavaFileManager fileManager) {
        super(fileManager);
    }

    @Override
    public JavaFileObject getJavaFileForOutput(Location location, String className, JavaFileObject.Kind kind, FileObject sibling) {
        // Location and sibling are ignored, and each call returns a new object.
        return new MemoryFileObject(className, kind);
    }
}
