package com.obsavio.findroom.common;

// What ToastUtils compiles against; no caller shows these error toasts, so every code is UNKNOWN.
public enum ErrorCode {
    UNKNOWN;

    /**
     * One text for every constant, because UNKNOWN is the only one.
     */
    public String getMessage() {
        return "未知错误";
    }

    /**
     * Never reads its argument and never returns null.
     */
    public static ErrorCode fromCode(int code) {
        return UNKNOWN;
    }
}
