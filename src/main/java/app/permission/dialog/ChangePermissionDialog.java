/*
 * Shows and edits one account's permissions as four groups of checkboxes, each headed by a master
 * box. The constructor inflates the layout and sizes the window. It gives each master a listener
 * that copies its tap to the members, and each member group a listener that recomputes the master.
 * showPermissions fills the boxes from a UserAccount, and save and cancel depend on selection
 * being set first. The copy link opens a popup over permissions, and every listener reaches this
 * dialog's public fields directly.
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import app.camera.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class ChangePermissionDialog extends Dialog
{
	/**
	 * Set by the caller. Save and cancel cast it to AccountInfoCallback and do nothing while it is
	 * null.
	 */
	public PermissionSource selection;
	/**
	 * Accounts listed by the copy popup; while it is empty that popup gets zero height.
	 */
	public List<UserAccount> permissions = new ArrayList<>();

	/**
	 * Used by the copy popup and by show, which casts it to Activity.
	 */
	public Context context;

	public CheckBox advancePermission;
	public CheckBox ioParameter;
	public CheckBox ioFunction;
	public CheckBox advanceParameter;
	public CheckBox advanceFunction;
	public CheckBox operatePermission;
	public CheckBox addTemplate;
	public CheckBox notDetectMold;
	public CheckBox reSample;
	public CheckBox stopDetect;
	public CheckBox deleteTemplate;
	public CheckBox setPermission;
	public CheckBox systemParameter;
	public CheckBox systemFunction;
	public CheckBox cameraParameter;
	public CheckBox cameraFunction;
	public CheckBox modifySet;
	public CheckBox systemPermission;
	public CheckBox updateProgram;
	public CheckBox editMachine;
	public Button confirmButton;
	public Button cancelButton;
	public TextView copyText;
	public TextView titleText;

	public ChangePermissionDialog(Context context)
	{
		super(context);
		this.context = context;
		View container = LayoutInflater.from(context)
				.inflate(R.layout.dialog_change_permission, null);
		// Fields are looked up in this inflated layout; an id absent there leaves its field null.
		setContentView(container);
		advancePermission = container.findViewById(R.id.cb_advance_permission);
		ioParameter = container.findViewById(R.id.cb_io_parameter);
		ioFunction = container.findViewById(R.id.cb_io_function);
		advanceParameter = container.findViewById(R.id.cb_advance_parameter);
		advanceFunction = container.findViewById(R.id.cb_advance_function);
		operatePermission = container.findViewById(R.id.cb_operate_permission);
		addTemplate = container.findViewById(R.id.cb_add_template);
		notDetectMold = container.findViewById(R.id.cb_not_detect_this_mold);
		reSample = container.findViewById(R.id.cb_re_sample);
		stopDetect = container.findViewById(R.id.cb_stop_detect);
		deleteTemplate = container.findViewById(R.id.cb_delete_template);
		setPermission = container.findViewById(R.id.cb_set_permission);
		systemParameter = container.findViewById(R.id.cb_system_parameter);
		systemFunction = container.findViewById(R.id.cb_system_function);
		cameraParameter = container.findViewById(R.id.cb_camera_parameter);
		cameraFunction = container.findViewById(R.id.cb_camera_function);
		modifySet = container.findViewById(R.id.cb_modify_set);
		systemPermission = container.findViewById(R.id.cb_system_permission);
		updateProgram = container.findViewById(R.id.cb_update_program);
		editMachine = container.findViewById(R.id.cb_edit_machine);
		confirmButton = container.findViewById(R.id.btn_confirm);
		cancelButton = container.findViewById(R.id.btn_cancel);
		copyText = container.findViewById(R.id.tv_copy_permission);
		titleText = container.findViewById(R.id.tv_title);
		// Window size comes from two dimension resources passed through pt2Px and is set in the
		// window attributes before show.
		final int width = AdaptScreenUtils
				.pt2Px(getContext().getResources().getDimension(R.dimen.width_dialog_change_permission));
		final int height = AdaptScreenUtils
				.pt2Px(getContext().getResources().getDimension(R.dimen.height_dialog_change_permission));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);
		// Back and outside touches cannot close the dialog; save and cancel handle that.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		confirmButton.setOnClickListener(new SavePermissionListener(this));
		cancelButton.setOnClickListener(new CancelPermissionListener(this));
		copyText.setOnClickListener(new CopyPermissionListener(this));
		// Master listeners push a tap down to their members, and one shared listener per section
		// recomputes the master. Both kinds ignore changes that are not from a press, so they
		// never trigger each other in a loop.
		advancePermission.setOnCheckedChangeListener(new AdvanceMasterCheckListener(this));
		operatePermission.setOnCheckedChangeListener(new OperateMasterCheckListener(this));
		setPermission.setOnCheckedChangeListener(new SetMasterCheckListener(this));
		systemPermission.setOnCheckedChangeListener(new SystemMasterCheckListener(this));
		IoGroupCheckListener ioGroupListener = new IoGroupCheckListener(this);
		ioParameter.setOnCheckedChangeListener(ioGroupListener);
		ioFunction.setOnCheckedChangeListener(ioGroupListener);
		advanceParameter.setOnCheckedChangeListener(ioGroupListener);
		advanceFunction.setOnCheckedChangeListener(ioGroupListener);
		OperateGroupCheckListener operateGroupListener = new OperateGroupCheckListener(this);
		addTemplate.setOnCheckedChangeListener(operateGroupListener);
		notDetectMold.setOnCheckedChangeListener(operateGroupListener);
		reSample.setOnCheckedChangeListener(operateGroupListener);
		stopDetect.setOnCheckedChangeListener(operateGroupListener);
		deleteTemplate.setOnCheckedChangeListener(operateGroupListener);
		SetGroupCheckListener setGroupListener = new SetGroupCheckListener(this);
		systemParameter.setOnCheckedChangeListener(setGroupListener);
		systemFunction.setOnCheckedChangeListener(setGroupListener);
		cameraParameter.setOnCheckedChangeListener(setGroupListener);
		cameraFunction.setOnCheckedChangeListener(setGroupListener);
		modifySet.setOnCheckedChangeListener(setGroupListener);
		SystemGroupCheckListener systemGroupListener = new SystemGroupCheckListener(this);
		updateProgram.setOnCheckedChangeListener(systemGroupListener);
		editMachine.setOnCheckedChangeListener(systemGroupListener);
	}

	// account types 0 and 2 always have every permission
	public void showPermissions(UserAccount account)
	{
		// Boxes set with the type test are checked for types 0 and 2 whatever the stored flag; the
		// others use the account's own can methods. Members set here are not pressed, so the group
		// listeners skip them.
		ioParameter.setChecked((account.type == 0 ||
				account.type == 2 || account.ioParameter));
		ioFunction.setChecked((account.type == 0 ||
				account.type == 2 || account.ioFunction));
		advanceParameter.setChecked((account.type == 0 ||
				account.type == 2 || account.advanceParameter));
		advanceFunction.setChecked((account.type == 0 ||
				account.type == 2 || account.advanceFunction));
		// Member changes made by code never reach IoGroupCheckListener, so this call is what
		// brings the master in line. For example, with only ioFunction checked the master becomes
		// checked.
		syncIoMaster();
		addTemplate.setChecked(account.canAddTemplate());
		notDetectMold.setChecked((account.type == 0 ||
				account.type == 2 || account.notDetectThisMold));
		reSample.setChecked(account.canResample());
		stopDetect.setChecked((account.type == 0 ||
				account.type == 2 || account.stopDetect));
		deleteTemplate.setChecked((account.type == 0 ||
				account.type == 2 || account.deleteTemplate));
		syncOperateMaster();
		systemParameter.setChecked((account.type == 0 ||
				account.type == 2 || account.systemParameter));
		systemFunction.setChecked((account.type == 0 ||
				account.type == 2 || account.systemFunction));
		cameraParameter.setChecked((account.type == 0 ||
				account.type == 2 || account.cameraParameter));
		cameraFunction.setChecked((account.type == 0 ||
				account.type == 2 || account.cameraFunction));
		modifySet.setChecked(account.canEditArea());
		syncSetMaster();
		updateProgram.setChecked(account.canUpdateProgram());
		editMachine.setChecked(account.canEditMachine());
		syncSystemMaster();
		// The copy link shows the account string of the account being displayed.
		copyText.setText(account.account);
	}

	/**
	 * Checks the advanced master when at least one of its four members is checked and clears it
	 * when none is, writing only on a change. AdvanceMasterCheckListener ignores this unpressed
	 * change, so the members keep their states. For example, clearing the last checked member
	 * clears the master without touching the others.
	 */
	public final void syncIoMaster()
	{
		boolean oldValue = advancePermission.isChecked();
		boolean newValue = (ioParameter.isChecked() || ioFunction.isChecked() ||
				advanceParameter.isChecked() || advanceFunction.isChecked());
		if (oldValue != newValue) advancePermission.setChecked(newValue);
	}

	/**
	 * Same rule for the five operate members: the master is their OR.
	 */
	public final void syncOperateMaster()
	{
		boolean oldValue = operatePermission.isChecked();
		boolean newValue = (addTemplate.isChecked() || notDetectMold.isChecked() ||
				reSample.isChecked() || stopDetect.isChecked() || deleteTemplate.isChecked());
		if (oldValue != newValue) operatePermission.setChecked(newValue);
	}

	/**
	 * Same rule for the five set members, modifySet included.
	 */
	public final void syncSetMaster()
	{
		boolean oldValue = setPermission.isChecked();
		boolean newValue = (systemParameter.isChecked() || systemFunction.isChecked() ||
				cameraParameter.isChecked() || cameraFunction.isChecked() || modifySet.isChecked());
		if (oldValue != newValue) setPermission.setChecked(newValue);
	}

	/**
	 * Same rule for the two system members: checked if updateProgram or editMachine is.
	 */
	public final void syncSystemMaster()
	{
		boolean oldValue = systemPermission.isChecked();
		boolean newValue = (updateProgram.isChecked() || editMachine.isChecked());
		if (oldValue != newValue) systemPermission.setChecked(newValue);
	}

	/**
	 * The constructor's context must be an Activity or the cast fails. Its system UI flags are
	 * copied before super.show so the dialog opens with the same system bar state.
	 */
	@Override
	public void show()
	{
		int visibility = ((Activity) context)
				.getWindow().getDecorView().getSystemUiVisibility();
		getWindow().getDecorView().setSystemUiVisibility(visibility);
		super.show();
	}

	/**
	 * Marker type for selection with no members; code that uses a selection casts it to a concrete
	 * type.
	 */
	public interface PermissionSource
	{
	}
}
