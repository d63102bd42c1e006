/*
 * Shows a bottom-anchored, full-width comment input dialog for a host activity that must implement
 * DialogFragmentDataCallback. onAttach rejects any other host. onCreateDialog builds the window
 * and finds the views, then takes the callback, sets the hint and raises the keyboard. Last it
 * attaches a watcher that enables send only while the text length is between 1 and the callback's
 * maximum. Sending hands the text to the callback, clears the field and dismisses the dialog.
 */
package com.obsavio.findroom.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obsavio.findroom.R;

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText commentEditText;
    private TextView number;
    private TextView sendButton;
    private ImageView close_btn;
    private InputMethodManager inputMethodManager;
    /**
     * Host activity cast to the callback in fillEditText. It stays null until onCreateDialog runs
     * that method, so the hint, the watcher and the send click all depend on that call having
     * happened first.
     */
    private DialogFragmentDataCallback dataCallback;

    public CommentDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onAttach(final Context context) {
        // The check runs before super.onAttach, so a host without the interface fails here rather
        // than at the later cast in fillEditText.
        if (!(getActivity() instanceof DialogFragmentDataCallback)) {
            throw new IllegalStateException("DialogFragment 所在的 activity 必须实现 DialogFragmentDataCallback 接口");
        }
        super.onAttach(context);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //不显示标题
        mDialog.setContentView(R.layout.discovery_edit_dialog);  //设置布局
        mDialog.setCanceledOnTouchOutside(true);    //设置外部是否可以按

        // getWindow can return null, so the bottom gravity and full width are applied only when a
        // window exists.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        commentEditText = (EditText) mDialog.findViewById(R.id.edit_content);
        number = (TextView) mDialog.findViewById(R.id.number);
        sendButton = (TextView) mDialog.findViewById(R.id.send);

        close_btn = (ImageView) mDialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Order matters here: fillEditText sets dataCallback, setSoftKeyboard reads it for the
        // hint, and the watcher added last calls maxNumber on it.
        fillEditText();
        setSoftKeyboard();
        commentEditText.addTextChangedListener(mTextWatcher);
        return mDialog;
    }

    /**
     * 获取回调并禁用发送按钮
     */
    private void fillEditText() {
        dataCallback = (DialogFragmentDataCallback) getActivity();
        // Send starts disabled and greyed out; only the text watcher enables it again once text is
        // typed.
        sendButton.setEnabled(false);
        sendButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.countdown_text));
    }

    /**
     * 绑定控制键盘
     */
    private void setSoftKeyboard() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.setHint(dataCallback.getHint());
        // Asks the input method to show the keyboard on every layout pass and removes itself only
        // after showSoftInput returns true, so a pass that fails is retried on the next layout.
        commentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (inputMethodManager.showSoftInput(commentEditText, 0)) {
                        commentEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Enables send for a length from 1 up to maxNumber() inclusive and refreshes the counter. For
     * example, if maxNumber() returned 140, empty text keeps send disabled, 5 characters turn it
     * orange and show "5/140", and 141 characters disable it again while showing "141/140".
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Keeps the sequence handed to beforeTextChanged; afterTextChanged measures its
            // length.
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {

            if (temp.length() > 0 && temp.length() <= dataCallback.maxNumber()) {

                sendButton.setEnabled(true);
                sendButton.setClickable(true);
                sendButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            } else {
                sendButton.setEnabled(false);
                sendButton.setClickable(false);
                sendButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.countdown_text));
            }
            number.setText(temp.length() + "/" + dataCallback.maxNumber());

        }

    };


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * 处理关闭和发送按钮的点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.send:
                // The text goes to the host before the field is cleared and the dialog dismissed.
                dataCallback.sendCommentText(commentEditText.getText().toString());
                commentEditText.setText("");
                dismiss();
                break;
        }
    }

}
