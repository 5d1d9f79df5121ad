/*
 * Closes the ping tool dialog when the attached view is clicked, by calling its dismiss method
 * with no other checks.
 */
package app.ui.dialog;

import android.view.View;

    public class PingDialogDismissClickListener implements View.OnClickListener{
        private final PingToolDialog dialog;

        public PingDialogDismissClickListener(PingToolDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
