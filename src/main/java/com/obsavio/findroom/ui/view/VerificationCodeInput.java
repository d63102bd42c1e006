/*
 * Builds four single-digit number fields in a row; a typed digit moves focus to the next field,
 * and a digit in the last field triggers a check that all four are filled before the joined code
 * goes to the listener. Deleting from an empty field steps back one field.
 */
package com.obsavio.findroom.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A row of one-digit boxes; filling the last one reports the whole code. */
public class VerificationCodeInput extends LinearLayout {

    /**
     * Sets both the number of fields and the length of the code reported.
     */
    private static final int BOX_COUNT = 4;

    private final EditText[] boxes = new EditText[BOX_COUNT];
    private Listener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < BOX_COUNT; i++) {
            // Copied to a final local so the watcher and key listener know which field they belong
            // to.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each field holds at most one character.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a field, including the clear done by the Delete handler, returns
                    // here, so focus does not jump forward.
                    if (s.length() == 0) {
                        return;
                    }
                    if (index < BOX_COUNT - 1) {
                        boxes[index + 1].requestFocus();
                    } else {
                        // Only the last field triggers the check: filling fields 1, 2 and 4 and
                        // then 3 just moves focus to the filled last field and reports nothing
                        // until it changes again.
                        checkComplete();
                    }
                }
            });
            // Delete on an empty box goes back and clears the previous one.
            box.setOnKeyListener((v, keyCode, event) -> {
                // Acts only on key-down so one press is handled once, and never on the first
                // field, which has nothing before it.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            // Zero width with weight 1 gives the four fields equal shares of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            // Any empty field ends the check with no report; fields holding 1, nothing, 3 and 4
            // report nothing.
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        // With no listener set, the completed code is dropped.
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onComplete(String content);
    }
}
