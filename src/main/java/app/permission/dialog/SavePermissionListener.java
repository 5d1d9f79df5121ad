/*
 * Saves the permission checkboxes when confirm is tapped. It builds a JSON object with one array
 * per group from the checked boxes, applies it to the selected account and writes that account
 * through UserDb. If the write fails, the account's previous permissions are put back.
 */
package app.permission.dialog;

import android.view.View;

import com.melratro.moldmonitor.R;

import app.accountmanage.dialog.AccountInfoCallback;
import app.arrange.db.UserDb;
import app.support.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePermissionListener implements View.OnClickListener
{
	public final ChangePermissionDialog dialog;

	public SavePermissionListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Nothing is saved while no selection is set.
		if (dialog.selection == null) return;
		AccountInfoCallback info = (AccountInfoCallback) dialog.selection;
		// Kept so the in-memory account can be restored if the database update fails.
		String old = info.account.getPermissionsJson();
		ChangePermissionDialog presenter = info.presenter;
		// Each group key is written, with an empty array when nothing in it is checked. For
		// example, only ioParameter and stopDetect checked gives
		// {"advance":["io_parameter"],"operate":["stop_detect"],"set":[],"system":[]}.
		JSONObject object = new JSONObject();
		try
		{
			JSONArray advance = new JSONArray();
			if (presenter.ioParameter.isChecked()) advance.put("io_parameter");
			if (presenter.ioFunction.isChecked()) advance.put("io_function");
			if (presenter.advanceParameter.isChecked()) advance.put("advance_parameter");
			if (presenter.advanceFunction.isChecked()) advance.put("advance_function");
			object.put("advance", advance);
			JSONArray operate = new JSONArray();
			if (presenter.addTemplate.isChecked()) operate.put("add_template");
			if (presenter.notDetectMold.isChecked()) operate.put("not_detect_this_mold");
			if (presenter.reSample.isChecked()) operate.put("re_sample");
			if (presenter.stopDetect.isChecked()) operate.put("stop_detect");
			if (presenter.deleteTemplate.isChecked()) operate.put("delete_template");
			object.put("operate", operate);
			JSONArray set = new JSONArray();
			if (presenter.systemParameter.isChecked()) set.put("system_parameter");
			if (presenter.systemFunction.isChecked()) set.put("system_function");
			if (presenter.cameraParameter.isChecked()) set.put("camera_parameter");
			if (presenter.cameraFunction.isChecked()) set.put("camera_function");
			// modifySet is stored under edit_area.
			if (presenter.modifySet.isChecked()) set.put("edit_area");
			object.put("set", set);
			JSONArray system = new JSONArray();
			if (presenter.updateProgram.isChecked()) system.put("update_program");
			if (presenter.editMachine.isChecked()) system.put("edit_machine");
			object.put("system", system);
		}
		catch (JSONException ex)
		{
			// On a JSONException the keys put so far are still saved below.
			ex.printStackTrace();
		}
		String permissions = object.toString();
		info.account.parsePermissions(permissions);
		// A positive update count is success: the presenter is dismissed and a success toast
		// shown. Otherwise the dialog stays open.
		if (UserDb.getInstance(info.activity).update(info.account) > 0)
		{
			info.presenter.dismiss();
			ToastUtil.showToast(info.activity, info.activity.getString(R.string.tv_message_Permission_changed_successfully_info_ToastUtil));
		}
		else
		{
			info.account.parsePermissions(old);
			ToastUtil.showToast(info.activity, info.activity.getString(R.string.tv_message_Permission_changed_failed_info_ToastUtil));
		}
	}
}
