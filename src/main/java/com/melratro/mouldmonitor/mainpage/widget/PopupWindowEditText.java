/*
 * Gives an EditText that tells a listener when the input method finishes composing text. Each
 * input connection the system requests is wrapped in ComposingInputConnection, which forwards
 * finishComposingText and then calls the listener.
 */
package com.melratro.mouldmonitor.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class PopupWindowEditText extends AppCompatEditText {

    public FinishComposingListener finishComposingListener;

    public PopupWindowEditText(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        // The wrapper reads finishComposingListener when each call arrives, so a listener set
        // after the connection exists is still used.
        return new ComposingInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    //region // setter
    public void setOnFinishComposingListener(FinishComposingListener listener) {

        this.finishComposingListener = listener;
    }
    //endregion

    /**
     * 输入法完成组字后通知监听器
     */
    public class ComposingInputConnection extends InputConnectionWrapper {
        public ComposingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean b = super.finishComposingText();
            // The listener runs only when the wrapped connection reports success and a listener is
            // set; the result is returned unchanged.
            if (b) {
                if (finishComposingListener != null) {
                    finishComposingListener.onFinishComposing();
                }
            }
            return b;
        }
    }

    public interface FinishComposingListener {
        void onFinishComposing();
    }
}
