/*
 * Receives either a loaded page of MultipleItem entries or the exception that ended the load.
 */
package com.obsavio.findroom.utils;

import java.util.List;

public interface RequestCallBack {
    void success(List<MultipleItem> data);
    void fail(Exception error);
}
