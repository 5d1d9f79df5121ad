/*
 * Checks the name typed in the rename dialog against the project list in the favourite config
 * after every edit. A name already in the list puts an exists warning in the dialog's tips and
 * sets its OK button to cover. Any other name clears the tips and sets the button to next.
 */
package app.systemset.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melratro.moldmonitor.R;

import app.ui.dialog.AlterMachineNameDialog;

import java.util.List;

public class ProjectNameWatcher implements TextWatcher {
    public final AdvanceFunctionFragment page;

    public ProjectNameWatcher(AdvanceFunctionFragment advanceFunctionFragment) {
        this.page = advanceFunctionFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        List<String> list = this.page.favPjtConfig.params.projectParamGroups;
        String str;
        // An empty field is judged by the input's hint text instead; when there is no input view,
        // an empty name is checked.
        if (editable.toString().isEmpty()) {
            EditText editText = this.page.alterMachineNameDialog.nameInput;
            str = editText == null ? "" : editText.getHint().toString();
        } else {
            str = editable.toString();
        }
        if (list.contains(str)) {
            AlterMachineNameDialog alterMachineNameDialog = this.page.alterMachineNameDialog;
            alterMachineNameDialog.tipsView.setText(this.page.getString(R.string.tv_systemset_exist_project_name));
            this.page.alterMachineNameDialog.setOkText(this.page.getString(R.string.btn_cover));
            return;
        }
        this.page.alterMachineNameDialog.tipsView.setText("");
        this.page.alterMachineNameDialog.setOkText(this.page.getString(R.string.btn_next));
    }
}
