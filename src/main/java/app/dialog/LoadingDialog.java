/*
 * Shows a waiting dialog with a title, a tips text and a progress bar, none of which can be closed
 * by back or an outside tap. Callers set text through titleView and tipsView. show copies the
 * activity's system UI flags first, so the context must be an Activity or the cast fails.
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

// 加载等待对话框
public class LoadingDialog extends Dialog {

    // 上下文
    public Context context;

    // 标题
    public TextView titleView;

    // 提示
    public TextView tipsView;

    // 构造函数
    public LoadingDialog(Context context, int resourceId) {
        super(context, resourceId);
        this.context = context;

        // 加载资源
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_loading, null);
        this.titleView = view.findViewById(R.id.tv_title);
        this.tipsView = view.findViewById(R.id.tv_tips);
        // The bar is fetched but never kept or changed, so its look comes only from the layout.
        ProgressBar progressBar = view.findViewById(R.id.pb_waiting);

        // 设置内容、宽高
        this.setContentView(view);
        int width = AdaptScreenUtils.pt2Px(240f);
        int height = AdaptScreenUtils.pt2Px(126f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);

        // 返回键和点击外部不会取消
        this.setCancelable(false);
        // Because neither back nor an outside tap closes it, the caller has to call dismiss once
        // the work ends.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {

        // 获取系统UI可见性
        Activity activity = (Activity) this.context;
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        // 将Activity的系统UI可见性同步到对话框
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        super.show();
    }
}
