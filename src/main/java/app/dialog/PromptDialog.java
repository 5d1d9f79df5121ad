/*
 * Builds a prompt dialog with a title, tips, an icon and up to three buttons, plus a hidden text
 * that can open a drop-down list of version file names. The Builder constructor inflates the
 * layout and routes each click to a listener field read at click time, so setters may run before
 * or after create. showVersionPopup needs items filled first; picking an entry rewrites the tips
 * and stores a joined path in selectedPath for the caller. create sizes the window, copies the
 * activity's UI flags, and lets back cancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import app.arrange.data.IndexedLabel;
import app.device.adapter.ManageButtonAdapter;
import app.popup.SystemUiPopupWindow;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;

// 提示对话框
public class PromptDialog extends Dialog {

	// 构造函数
	public PromptDialog(Context context, int resourceId) {
		super(context, resourceId);
	}

	// 内部静态类
	public static class Builder {

		public Context context;                        // 上下文
		public TextView titleView;                        // 标题控件
		public TextView tipsView;            // 提示控件
		public ImageView iconView;
		public PromptDialog dialog;                        // 消息提示对话框
		/**
		 * Reported as BUTTON_NEUTRAL, the same as the neutral button, so one shared listener
		 * cannot tell the two apart by its which argument.
		 */
		public DialogInterface.OnClickListener tagsListener; // 联网更新控件监听器
		public DialogInterface.OnClickListener positiveListener; // 确定键监听器
		public TextView positiveButton;            // 确定按钮
		public DialogInterface.OnClickListener negativeListener; // 取消键监听器
		public TextView negativeButton;            // 取消按钮
		public DialogInterface.OnClickListener neutralListener;     // 中立键监听器
		public TextView neutralButton;                    // 中立按钮
		public TextView remoteTagsView;            // 联网更新文本
		/**
		 * Empty until an entry is picked in showVersionPopup, then basePath joined with the picked
		 * file name.
		 */
		public String selectedPath;                        // 已选择的路径

		public SystemUiPopupWindow pw;        // 弹出窗口
		/**
		 * Must be non-null and filled before showVersionPopup, which both sizes the list and
		 * resolves clicks from it.
		 */
		public ArrayList<String> items;           // 明细列表

		// 构造函数
		public Builder(Context context) {
			this.context = context;
			this.dialog = new PromptDialog(this.context, R.style.Theme_Prompt_Dialog);

			// 加载资源
			LayoutInflater inflater = LayoutInflater.from(this.context);
			View view = inflater.inflate(R.layout.popupwindow_prompt, null);

			// 获取控件
			this.titleView = view.findViewById(R.id.tv_title);
			this.tipsView = view.findViewById(R.id.tv_tips);
			this.iconView = view.findViewById(R.id.iv_icon);
			this.positiveButton = view.findViewById(R.id.tv_positive);
			this.negativeButton = view.findViewById(R.id.tv_negative);
			this.neutralButton = view.findViewById(R.id.tv_retain);
			this.remoteTagsView = view.findViewById(R.id.tv_remotetags);

			// 设置内容
			dialog.setContentView(view);

			// 设置按钮事件
			this.positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});

			// 设置按钮事件
			this.negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});

			// 设置按钮事件
			this.neutralButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (neutralListener != null) {
						neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
				}
			});

			// 设置按钮事件
			this.remoteTagsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (tagsListener != null) {
						tagsListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
				}
			});

			// 默认隐藏联网更新控件
			this.remoteTagsView.setVisibility(View.GONE);
			// Nothing in the Builder makes remoteTagsView visible again, so the caller must show
			// it before it can be clicked.
			this.selectedPath = "";
		}

		// 创建消息对话框
		public PromptDialog create() {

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
			this.dialog.setCancelable(true);
			this.dialog.setCanceledOnTouchOutside(false);
			// Back cancels this dialog, unlike the offline, loading and progress dialogs, but a
			// touch outside still does not.
			return this.dialog;
		}

		/**
		 * 设置取消键
		 *
		 * @param buttonText - 按钮文本
		 * @param buttonColor - 按钮文本颜色
		 * @param listener - 取消键监听器
		 */
		public Builder setNegativeButton(String buttonText, int buttonColor, DialogInterface.OnClickListener listener) {
			this.negativeButton.setText(buttonText);
			this.negativeButton.setTextColor(buttonColor);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 设置确定键
		 *
		 * @param buttonText - 按钮文本
		 * @param buttonColor - 按钮文本颜色
		 * @param listener - 确定键监听器
		 */
		public Builder setPositiveButton(String buttonText, int buttonColor, DialogInterface.OnClickListener listener) {
			this.positiveButton.setText(buttonText);
			this.positiveButton.setTextColor(buttonColor);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置中立键
		 *
		 * @param buttonText - 按钮文本
		 * @param buttonColor - 按钮文本颜色
		 * @param listener - 中立键监听器
		 */
		public Builder setNeutralButton(String buttonText, int buttonColor, DialogInterface.OnClickListener listener) {
			this.neutralButton.setText(buttonText);
			this.neutralButton.setTextColor(buttonColor);
			this.neutralListener = listener;
			// Only the neutral setter changes visibility, so the other buttons and the neutral
			// button before this call look as the layout sets them.
			this.neutralButton.setVisibility(View.VISIBLE);
			return this;
		}

		/**
		 * 以弹出窗口的方式显示版本列表
		 *
		 * @param basePath - 版本根路径
		 */
		public void showVersionPopup(String basePath) {

			// 设置明细列表
			RecyclerView recyclerView = new RecyclerView(this.context, null);
			recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
			ArrayList<IndexedLabel> labels = new ArrayList<>();
			// Labels follow items in order, and the click handler reads items.get(position), so
			// the two lists must keep the same order.
			for (int i = 0; i < this.items.size(); i++) {
				String text = this.items.get(i);
				IndexedLabel label = new IndexedLabel(text, i);
				labels.add(label);
			}

			// 设置弹出窗口
			this.pw = new SystemUiPopupWindow(recyclerView);
			this.pw.setOutsideTouchable(true);
			this.pw.setFocusable(true);

			// 设置明细事件
			ManageButtonAdapter adapter = new ManageButtonAdapter(labels);
			recyclerView.setAdapter(adapter);
			adapter.listener = new ManageButtonAdapter.OnManageClickListener() {
				@Override
				public void onItemClick(int position) {
					// A position outside items is ignored, leaving the popup open and selectedPath
					// unchanged.
					if (position >= 0 && position < items.size()) {

						// 隐藏版本列表
						pw.dismiss();
						pw = null;

						// 读取指定位置的版本
						String text = items.get(position);

						// 获取完整路径
						StringBuilder builder = new StringBuilder();
						String fullPath = ViewHelper.appendTwoStrings(builder, basePath, text);

						// 获取指定版本
						String version = text.replace(".apk", "").split("-")[0];

						// 获取提示文本
						String tips = "已选择特定版本%s, 是否联网更新?";
						// The version is the name with .apk removed, cut at its first hyphen:
						// 1.2.3-release.apk gives 1.2.3, and a name with no hyphen is shown whole.
						tips = String.format(tips, version);
						tipsView.setText(tips);
						// No button reads selectedPath, so a listener that needs it must fetch it
						// from the Builder.
						selectedPath = fullPath;
					}
				}
			};

			// 设置宽度和高度
			int menuWidth = this.remoteTagsView.getWidth();
			// Width is remoteTagsView's width plus 150 px, so it is only 150 px if the view has
			// not been laid out. Height grows per item: 5 items at 20 pt, if 20 pt is 30 px, give
			// 150 px.
			int menuHeight = AdaptScreenUtils.pt2Px(20f);
			int totalHeight = menuHeight * labels.size();
			pw.setWidth(menuWidth + 150);
			pw.setHeight(totalHeight);
			pw.showAsDropDown(this.remoteTagsView);
		}
	}
}
