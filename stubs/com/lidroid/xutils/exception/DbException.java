// Stand-in for xUtils 2 (com.lidroid.xutils) DbException: wraps an SQLite failure from DbUtils.
package com.lidroid.xutils.exception;

/**
 * A failed database call in DbUtils.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
