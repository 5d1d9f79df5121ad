/*
 * An EditText for a bounded number. It registers a text watcher and a focus handler, each built
 * around this instance, and both can read the public limits and scale fields. setScaleFactor works
 * out decimalPlaces from the text of the factor and switches the input type between integer and
 * decimal. Its input connection clears focus each time the input method finishes composing, so the
 * focus handler runs when typing on the input method ends.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import app.systemset.listener2.LimitEditTextFocusListener;
import app.systemset.listener2.LimitEditTextWatcher;

public class LimitEditText extends AppCompatEditText {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept in a field so this exact watcher can be removed again.
     */
    public TextWatcher textWatcher;
    public OnProgressChangedListener progressChangedListener;

    /**
     * Limits are in raw units, and their setters only store them; the current text is not checked
     * again when they change.
     */
    public int valueMax = 255;
    public int valueMin = 0;
    public float scaleFactor = 1;
    public int decimalPlaces = 0;

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        textWatcher = new LimitEditTextWatcher(this);
        addTextChangedListener(textWatcher);
        setOnFocusChangeListener(new LimitEditTextFocusListener(this));
        // Integer input is the default; setScaleFactor adds the decimal flag when the factor has a
        // fraction.
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressChangedListener = listener;
    }

    /**
     * For example, 0.5f prints as "0.5", which gives decimalPlaces 1 and decimal input; 3.0 gives
     * 0 and integer input.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;

        if ((this.scaleFactor % 1) == 0) {
            decimalPlaces = 0;
        } else {
            String temp = Float.toString(this.scaleFactor);
            int dotPos = temp.indexOf(".");
            if (dotPos != -1) {
                decimalPlaces = temp.length() - dotPos - 1;
            } else {
                decimalPlaces = 0;
            }
        }

        int inputType = InputType.TYPE_CLASS_NUMBER;

        if (decimalPlaces > 0) {
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        this.setInputType(inputType);
    }

    public void setValueMax(int valueMax) {
        this.valueMax = valueMax;
    }

    public void setValueMin(int valueMin) {
        this.valueMin = valueMin;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Wraps the connection from the base class, non-mutable, so focus handling can be attached
        // to composition ending.
        return new LimitInputConnection(super.onCreateInputConnection(editorInfo), false);
    }

    public void setFromUser(boolean isFromUser) {
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int value);
    }

    // Drops focus once the input method finishes composing.
    public class LimitInputConnection extends InputConnectionWrapper {

        public LimitInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * The base call runs first so the composed text is committed; then focus is cleared, which
         * triggers the focus handler.
         */
        @Override
        public boolean finishComposingText() {
            boolean result = super.finishComposingText();

            LimitEditText.this.clearFocus();

            return result;
        }
    }
}
