/*
 * Base adapter that keeps a context for subclasses. Its four clearing and release hooks do nothing
 * unless a subclass overrides them.
 */
package com.lanmevik.baseclass;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
    }

    public void clearData() {
    }

    public void clearItems() {
    }

    public void release() {
    }
}
