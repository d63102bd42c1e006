package com.obsavio.findroom.ui.dialog;

/**
 * Implemented by the activity hosting CommentDialogFragment: limit, hint, send target.
 */
public interface DialogFragmentDataCallback {

    int maxNumber();

    String setHint();

    void sendCommentText(String comment);
}
