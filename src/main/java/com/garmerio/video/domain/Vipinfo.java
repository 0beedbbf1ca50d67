/*
 * Carries a reply's status code and encrypted message; CardActivity treats code 200 as success and
 * decrypts msg with its stored key.
 */
package com.garmerio.video.domain;

/**
 * Reply envelope of the VIP and shop requests: a status code and an encrypted message.
 */
public class Vipinfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
