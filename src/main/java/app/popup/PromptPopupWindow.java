/*
 * A fixed-size prompt popup with title, tips, icon, two buttons, a progress bar and a hidden
 * remote-tags label. Each button delegates to PromptListener through its own click handler, and
 * both handlers only show a toast while loading is true. Dismissal is refused until dismissAllowed
 * is set, so callers set it before dismiss.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

public class PromptPopupWindow extends SystemUiPopupWindow  {

    /**
     * Kept for the button handlers' toasts; it is the same context the base class keeps in
     * context.
     */
    public Context context4;
    public TextView titleView;
    public TextView tipsView;
    public ImageView iconView;
    public TextView positiveView;
    public TextView negativeView;
    public ProgressBar loadingBar;
    public TextView remoteTagsView;

    public PromptListener listener;
    public boolean dismissAllowed=false;
    public boolean loading=false;
    public PromptPopupWindow(Context context)
    {
        super(context);
        context4=context;
        View layoutView = LayoutInflater.from(context).inflate(R.layout.popupwindow_prompt, null);
        titleView = layoutView.findViewById(R.id.tv_title);
        tipsView = layoutView.findViewById(R.id.tv_tips);
        iconView = layoutView.findViewById(R.id.iv_icon);
        positiveView = layoutView.findViewById(R.id.tv_positive);
        negativeView = layoutView.findViewById(R.id.tv_negative);
        loadingBar=layoutView.findViewById(R.id.pb_loading_tips_bar);
        remoteTagsView=layoutView.findViewById(R.id.tv_remotetags);
        remoteTagsView.setVisibility(View.GONE);
        this.setContentView(layoutView);
        // 240 by 156 pt, converted to pixels for the current screen.
        this.setWidth(AdaptScreenUtils.pt2Px(240));
        this.setHeight(AdaptScreenUtils.pt2Px(156));

        positiveView.setOnClickListener(new PromptPositiveListener(this));
        negativeView.setOnClickListener(new PromptNegativeListener(this));
    }



    public interface PromptListener {
        void onPositive();
        void onNegative();
    }

    @Override
    public void dismiss() {
        // Every dismiss call, including the window's own on outside touches, is a no-op while
        // dismissAllowed is false.
        if (!dismissAllowed) {
            return; // 阻止关闭
        }
        super.dismiss();
    }
}
