/*
 * Runs one repeating 100 ms tick on a daemon Timer thread. For each registered TimerEntry it posts
 * what=10001 to the entry's Handler every interval ticks, then posts what=10000 and removes the
 * entry once maxCount firings are reached. addTimer stores an entry in the shared map under its
 * toString key and starts the tick on first use; removeTimer deletes the entry and resets it. The
 * task, addTimer and removeTimer all share the entries map and the count field.
 */
package com.lanmevik.utils.timer;

import android.os.Handler;
import android.os.Message;

import com.lanmevik.utils.Logger;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于Handler的Timer类
 */
public class HandlerTimer extends Timer {

    // 单例对象
    private static HandlerTimer instance = null;

    // 定时器集合
    private static Map<String, TimerEntry> entries = null;

    // 条目数
    private int count = 0;

    // 是否已启动
    private Boolean started = false;

    /**
     * 计时器任务
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // count is set to entries.size() after each add or remove, so an empty map skips the
            // scan.
            if (count > 0) {
                try {
                    // entries is a ConcurrentHashMap, so calling removeTimer on the current entry
                    // inside this loop does not throw ConcurrentModificationException.
                    Set<String> keys = entries.keySet();
                    if (keys != null) {
                        for (String key : keys) {
                            TimerEntry timerEntry = entries.get(key);
                            if (timerEntry != null) {
                                if (timerEntry.enabled) {
                                    // 计测器计数
                                    timerEntry.tickCount++;
                                    // With interval 5 an entry fires on every fifth tick, about
                                    // every 500 ms. With interval 0 or 1 it fires on every tick,
                                    // because tickCount is already 1 by this point.
                                    if (timerEntry.tickCount >= timerEntry.interval) {
                                        // 触发
                                        timerEntry.fireCount++;
                                        // 触发计数归0
                                        timerEntry.tickCount = 0;
                                        // 发送消息
                                        if (timerEntry.handler != null) {
                                            Message m = new Message();
                                            m.what = 10001;
                                            // sendMessage queues the message on the looper the
                                            // handler is bound to, so handling happens off the
                                            // timer thread.
                                            timerEntry.handler.sendMessage(m);
                                        }
                                        // 触发次数限制
                                        if (timerEntry.maxCount != 0) {
                                            // The limit is checked after the 10001 message is
                                            // sent. With maxCount 3, the handler gets three 10001
                                            // messages, and the third is followed by 10000 and
                                            // removal.
                                            if (timerEntry.fireCount >= timerEntry.maxCount) {
                                                if (timerEntry.handler != null) {
                                                    Message m =new Message();
                                                    m.what = 10000;
                                                    timerEntry.handler.sendMessage(m);
                                                }
                                                removeTimer(timerEntry);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // An exception ends this tick's scan, but because it is caught here the Timer
                    // keeps running and the next tick scans again.
                    Logger.verbose("计时器错误：：：：" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * 构造函数
     */
    public HandlerTimer() {
        // true makes the Timer thread a daemon. Each construction also puts a new map in the
        // static entries field, so entries belong to the newest instance.
        super(true);
        entries = new ConcurrentHashMap<>();
    }

    /**
     * 获取单例对象
     * @return 单例对象
     */
    public static HandlerTimer getInstance() {
        if (instance == null) {
            instance = new HandlerTimer();
        }
        return instance;
    }

    /**
     * 添加事件
     * @param handler 事件消息接收处理句柄
     * @param interval 触发间隔 单位为计时周期(100毫秒)
     * @param maxCount 最大触发计数 0为不限制
     * @return 计时器对象
     */
    public TimerEntry addTimer (Handler handler, int interval, int maxCount) {
        TimerEntry timerEntry = null;
        // One entry per Handler: a second addTimer with the same Handler object only logs and
        // returns null.
        if (hasHandler(handler)) {
            Logger.verbose("该计时器已存在");
        } else {
            timerEntry = new TimerEntry();
            timerEntry.interval = interval;
            timerEntry.handler = handler;
            timerEntry.maxCount = maxCount;
            timerEntry.enabled = true;
            // The key is the inherited Object.toString of the entry, which removeTimer computes
            // again to find it.
            entries.put(timerEntry.toString(), timerEntry);
            count = entries.size();
            // start() only schedules once, so calling it on every add is harmless.
            start();
        }
        return timerEntry;
    }

    /**
     * 是否包含指定Handler的TimerEntry
     * @param handler Handler
     * @return 是 true / 否 false
     */
    public Boolean hasHandler(Handler handler) {
        Boolean found = false;
        for (String key : entries.keySet()) {
            TimerEntry timerEntry = entries.get(key);
            // Handlers are compared by reference.
            if (timerEntry != null && timerEntry.handler == handler) {
                found = true;
            }
        }
        return found;
    }

    /**
     * 移除计时器
     * @param timerEntry 计时器对象
     */
    public void removeTimer (TimerEntry timerEntry) {
        if (timerEntry != null && entries.get(timerEntry.toString()) != null ) {
            entries.remove(timerEntry.toString());
            count = entries.size();
            // reset clears the fields and disables the entry, so a caller's reference becomes
            // inert; removing it again only logs.
            timerEntry.reset();
        } else {
            Logger.verbose("该计时器不存在，无法移除");
        }
    }

    /**
     * 启动该计时器，每100毫秒执行一次
     */
    public void start() {
        // This flag guards schedule, because java.util.Timer throws IllegalStateException when the
        // same TimerTask is scheduled twice.
        if (started == true) return;
        started = true;
        schedule(timerTask, 0, 100);
    }
}
