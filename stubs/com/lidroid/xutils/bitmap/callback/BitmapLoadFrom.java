// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapLoadFrom: where a displayed bitmap came from.
package com.lidroid.xutils.bitmap.callback;

/**
 * The stand-in keeps no cache, so every bitmap is read from its URI (a file path or a URL).
 */
public enum BitmapLoadFrom {
    URI
}
