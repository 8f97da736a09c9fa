/*
 * Each instance registers itself in a static map under its class name when constructed, and the
 * compiler writes class bytes to the stream it opens. The class loader later reads those bytes
 * back through the same map.
 */
package com.jalrolix.library.complier;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

/** In-memory file object that holds compiled class bytes,
 *  registered by class name so the class loader can find them.
 */
public class MemoryFileObject extends SimpleJavaFileObject {

    private String className;
    private static Map<String, MemoryFileObject> mapFileObject = new HashMap<String, MemoryFileObject>();
    private ByteArrayOutputStream output;

    public MemoryFileObject(String className, JavaFileObject.Kind kind) {
        super(URI.create(className), kind);
        this.className = className;
        MemoryFileObject.mapFileObject.put(className, this);
    }

    @Override
    public OutputStream openOutputStream() {
        // Each open starts a fresh buffer, so a second write replaces earlier bytes rather than
        // adding to them.
        output = new ByteArrayOutputStream();
        return output;
    }

    public static Map<String, MemoryFileObject> getMapFileObject() {
        return mapFileObject;
    }

    public ByteArrayOutputStream getOutput() {
        return output;
    }
}
