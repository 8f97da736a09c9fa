/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalrolix.library.dataobject;

public class QueryMethod {
}
