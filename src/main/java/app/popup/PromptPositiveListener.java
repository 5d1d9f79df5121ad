/*
 * Handles the prompt popup's positive button: while the popup is loading it only shows a loading
 * toast; otherwise it calls onPositive on the popup's listener, if one is set.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.melratro.moldmonitor.R;

public class PromptPositiveListener implements View.OnClickListener {
    public final PromptPopupWindow promptWindow;

    public PromptPositiveListener(PromptPopupWindow promptWindow) {
        this.promptWindow = promptWindow;
    }

    @Override
    public void onClick(View v) {
        if (promptWindow.loading) {
            Context context=promptWindow.context4;
            Toast.makeText(context, context.getString(R.string.tv_message_Loading_info_ToastUtil),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (promptWindow.listener != null) {
            promptWindow.listener.onPositive();
        }
    }
}
