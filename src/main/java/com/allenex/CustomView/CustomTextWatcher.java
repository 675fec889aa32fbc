/*
 * Cuts an EditText down to maxLength characters after every edit and writes the remaining count
 * into a separate TextView. It acts only once it is registered on that EditText.
 */
package com.allenex.CustomView;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入字数，并实时显示剩余可输入的字数
 */
public class CustomTextWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;
    private TextView textViewRest;

    public CustomTextWatcher(int maxLength, EditText editText, TextView textViewRest) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.textViewRest = textViewRest;
        // Shows the count for text already present; 3 characters with a maximum of 10 shows 7.
        textViewRest.setText(String.valueOf(maxLength - editText.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // 超出部分删除，光标留在末尾
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
        textViewRest.setText(String.valueOf(maxLength - s.length()));
    }
}
