package com.jalrolix.library.database.query;

/**
 * One column of a TableConfig.
 */
public class ColumnScalar {
}
