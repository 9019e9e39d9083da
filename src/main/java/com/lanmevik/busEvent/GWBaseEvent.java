package com.lanmevik.busEvent;

/**
 * 总线事件基类
 * target holds the reply (a parsed response model, a JSONObject or a stream); null means no usable
 * reply or a network error. packageMark carries the request's tag.
 */
public class GWBaseEvent {

    private Object target = null;

    private String packageMark = "";

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public String getPackageMark() {
        return packageMark;
    }

    public void setPackageMark(String packageMark) {
        this.packageMark = packageMark;
    }
}
