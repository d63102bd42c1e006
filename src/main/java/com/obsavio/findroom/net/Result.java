/*
 * Generic reply wrapper; isSuccess treats 200 as the one success code and any other code as
 * failure.
 */
package com.obsavio.findroom.net;

// The server's JSON envelope {"code","msg","data"}; callers read the fields directly.
public class Result<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
