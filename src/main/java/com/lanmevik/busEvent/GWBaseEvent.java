/*
 * Base for bus events carrying one untyped payload. NetworkManager sets the payload to the parsed
 * response before posting; setPackageMark does nothing.
 */
package com.lanmevik.busEvent;

/**
 * 总线事件基类
 */
public class GWBaseEvent {

    private Object target = null;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setPackageMark(String packageMark) {
    }
}
