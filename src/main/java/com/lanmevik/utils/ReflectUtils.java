package com.lanmevik.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 反射调用
 */
public class ReflectUtils {

    /**
     * setPin(byte[]) with the PIN's bytes; returns what the device answers.
     */
    public static boolean setPin(Class<?> cls, BluetoothDevice device, String pin) throws Exception {
        Method method = cls.getMethod("setPin", byte[].class);
        return (Boolean) method.invoke(device, new Object[] {pin.getBytes()});
    }

    /**
     * setPasskey(int), a hidden method that newer platforms may not have.
     */
    public static void setPasskey(Class<?> cls, BluetoothDevice device, int passkey) throws Exception {
        Method method = cls.getMethod("setPasskey", int.class);
        method.invoke(device, passkey);
    }
}
