/*
 * Wraps Java source held in a string as a javax.tools file object, so a compiler can read source
 * that has no file on disk.
 */
package com.jalrolix.library.complier;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * Source file object that holds its code in a string.
 */
public class JavaSourceFromString extends SimpleJavaFileObject {

    private final String code;

    public JavaSourceFromString(String className, String code) {
        super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
        this.code = code;
    }

    @Override
    public CharSequence getCharContent(boolean ignoreEncodingErrors) {
        return code;
    }
}
