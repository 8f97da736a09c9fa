/*
 * Contract for compiling source text into a loaded class by name.
 */
package com.jalrolix.library.complier;

public interface IRuntimeComplier {

    public Class compile(String className, String source) throws ComplierException;

}
