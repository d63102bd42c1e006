/*
 * Host-activity contract that supplies the comment dialog's length limit, its hint and its send
 * handler.
 */
package com.obsavio.findroom.ui.dialog;

public interface DialogFragmentDataCallback {

    int maxNumber();

    String getHint();

    void sendCommentText(String comment);
}
