package com.meldelix.basic.interfaces;

/**
 * statusCode 0: permission granted; 1: permission denied
 */
public interface BasicSDKPermissionListener {
    public void finish(int statusCode);
}
