/*
 * Mutable state of one HandlerTimer registration: the settings filled by addTimer and the counters
 * the tick task advances.
 */
package com.lanmevik.utils.timer;

import android.os.Handler;

/**
 * 定时器上的条目
 */
public class TimerEntry {
    // 间隔 单位为计时周期(100毫秒)
    public int interval = 0;
    // 调用次数限制
    public int maxCount = 0;
    // 接收消息的Handler
    public Handler handler = null;
    // 触发次数
    public int fireCount = 0;
    // 触发计次
    public int tickCount = 0;
    // 是否启动
    public Boolean enabled = true;

    /**
     * 重置
     */
    public void reset() {
        // enabled ends up false, so the tick task skips the entry.
        interval = 0;
        maxCount = 0;
        handler = null;
        fireCount = 0;
        tickCount = 0;
        enabled = false;
    }
}
