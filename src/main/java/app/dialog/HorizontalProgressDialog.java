/*
 * Shows a fixed-size dialog with a title, a message and a horizontal progress bar, which callers
 * update through the public view fields. The constructor inflates the layout, sizes the window and
 * blocks cancelling. show first copies the owning activity's system UI flags, so the context
 * passed in must be an Activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

// 水平进度条对话框
public class HorizontalProgressDialog extends Dialog {

    public Context context;

    public TextView titleView;      // 标题
    public TextView messageView;    // 提示信息
    public ProgressBar progressBar; // 水平进度条

    // 构造函数
    public HorizontalProgressDialog(Context context, int resourceId) {
        super(context, resourceId);
        this.context = context;

        // 加载资源
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_horizontal_pogress, null);
        this.setContentView(view);
        this.titleView = view.findViewById(R.id.tv_title);
        this.messageView = view.findViewById(R.id.tv_message);
        this.progressBar = view.findViewById(R.id.pb_schedule);

        // 设置宽度和高度
        int width = AdaptScreenUtils.pt2Px(240f);
        int height = AdaptScreenUtils.pt2Px(120f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);

        // 返回键和点击外部不会取消
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // 获取系统UI可见性
        Activity activity = (Activity) this.context;
        // The dialog has its own window, so without copying these flags it could show system bars
        // that the activity has hidden.
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        // 将Activity的系统UI可见性同步到对话框
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        super.show();
    }
}
