package com.meldelix.core;

/**
 * 组件结果回调。code 为事件类型，data 为 json 字符串。
 */
public interface MeldelixCallBacker {
    public void finish(int code, String data);
}
