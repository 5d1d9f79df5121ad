/*
 * Builds a non-cancellable dialog from the dialog_off_line layout with a tips text and two
 * buttons. The Builder constructor inflates the views and wires the clicks. The caller then sets
 * positiveListener and calls create, which sizes the window and copies the activity's system UI
 * flags. Only the positive button reports a click, as BUTTON_POSITIVE on the dialog. The negative
 * button does nothing, and neither button dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

public class OfflineDialog extends Dialog {

	// 构造函数
	public OfflineDialog(Context context, int resourceId) {
		super(context, resourceId);
	}

	// 内部类
	public static class Builder {
		public Context context; // 上下文
		public TextView tipsView; // 提示控件
		public TextView positiveView; // 确定按钮控件
		public TextView negativeView; // 取消按钮控件

		public OfflineDialog dialog; // 消息提示对话框
		public DialogInterface.OnClickListener positiveListener; // 确定键监听器

		// 构造函数
		public Builder(Context context) {
			this.context = context;
			this.dialog = new OfflineDialog(this.context, R.style.Theme_Prompt_Dialog);

			// 加载资源
			LayoutInflater inflater = LayoutInflater.from(this.context);
			View view = inflater.inflate(R.layout.dialog_off_line, null);

			// 获取控件
			TextView titleView = view.findViewById(R.id.tv_title);
			this.tipsView = view.findViewById(R.id.tv_tips);
			this.positiveView = view.findViewById(R.id.tv_positive);
			this.negativeView = view.findViewById(R.id.tv_negative);

			// 设置内容
			dialog.setContentView(view);

			// 设置按钮事件
			this.negativeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 取消键点击不做处理
				}
			});

			// 设置按钮事件
			this.positiveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// positiveListener is read at click time, so it may be assigned after the
					// constructor or even after create.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}

		// 创建消息提示对话框
		public OfflineDialog create() {
			// 设置宽度和高度
			int width = AdaptScreenUtils.pt2Px(240f);
			int height = AdaptScreenUtils.pt2Px(156f);
			WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
			layoutParams.width = width;
			layoutParams.height = height;
			this.dialog.getWindow().setAttributes(layoutParams);

			// 同步系统UI可见性
			Activity activity = (Activity) this.context;
			int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
			this.dialog.getWindow().getDecorView().setSystemUiVisibility(visibility);

			// 设置取消行为
			this.dialog.setCancelable(false);
			this.dialog.setCanceledOnTouchOutside(false);
			return this.dialog;
		}
	}
}
