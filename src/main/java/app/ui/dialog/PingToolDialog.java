/*
 * Sets up a ping results window that cannot be cancelled and is sized from the screen, with a
 * three-column header grid above a three-column results grid. The constructor stores the host map
 * it is given, inflates the layout and builds both adapters. It then attaches an
 * IpScanClickListener to the ping button and a PingDialogDismissClickListener to the close button,
 * each receiving this dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;

import app.arrange.data.Summary;
import app.camera.model.ItemWrapper;
import app.device.adapter.PingResultAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PingToolDialog extends Dialog {
    public Context context;// 上下文
    public RecyclerView pingTable, titleTable;
    public PingResultAdapter pingAdapter;
    /**
     * The results grid's adapter is built over this list.
     */
    public List<Summary> pingResults = new ArrayList<>();
    public TextView pingButton, closeButton;
    public ProgressBar progressBar;
    public boolean pingRunning = false;
    /**
     * Replaced in the constructor by the caller's map.
     */
    public ConcurrentHashMap<String,ItemWrapper> hostMap = new ConcurrentHashMap<>();


    public PingToolDialog(Context context, int theme, ConcurrentHashMap<String,ItemWrapper> hostMap) {

        super(context, theme);
        this.context = context;
        this.hostMap = hostMap;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ping_tool, null);
        setContentView(view);
        pingTable = view.findViewById(R.id.rv_ping_table);
        titleTable = view.findViewById(R.id.rv_title);
        pingButton = view.findViewById(R.id.tv_ping);
        closeButton = view.findViewById(R.id.tv_close_dialog);

        progressBar = view.findViewById(R.id.pb_waiting);



        // Width and height are the screen size minus fixed pixel margins; a 1920 by 1080 screen
        // gives a 1620 by 930 window.
        int winWidth = ScreenUtils.getScreenWidth()- 300;
        int winHeight = ScreenUtils.getScreenHeight() - 150;

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = winWidth;
        params.height = winHeight;
        this.getWindow().setAttributes(params);

        setCancelable(false);//按返回按钮时Dialog不会消失
        setCanceledOnTouchOutside(false);//触摸Dialog外围不会使Dialog消失

        // Three empty Summary items fill the header grid, one per column, and are drawn with the
        // title item layout and the adapter's true flag.
        List<Summary> titleResults = new ArrayList<>();
        for(int i = 0;i < 3;i++) {
            titleResults.add(new Summary());
        }

        PingResultAdapter pingTileAdapter = new PingResultAdapter(titleResults, R.layout.item_recycleview_ping_result_title, true);
        titleTable.setAdapter(pingTileAdapter);
        GridLayoutManager titleGridlayoutManager = new GridLayoutManager(this.context, 3);
        titleTable.setLayoutManager(titleGridlayoutManager);

        pingAdapter = new PingResultAdapter(pingResults, R.layout.item_recycleview_ping_result_body, false);
        pingTable.setAdapter(pingAdapter);
        // The cast relies on the default item animator being a SimpleItemAnimator. The animator is
        // then removed entirely, so item updates redraw without animation.
        SimpleItemAnimator anim = (SimpleItemAnimator) pingTable.getItemAnimator();
        anim.setSupportsChangeAnimations(false);
        pingTable.setItemAnimator(null);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this.context, 3);
        pingTable.setLayoutManager(gridlayoutManager);

        pingButton.setOnClickListener(new IpScanClickListener(this));
        closeButton.setOnClickListener(new PingDialogDismissClickListener(this));
    }

    @Override
    public void show() {
        // Copies the host activity's system UI flags to the dialog window before it is shown. The
        // context must be an Activity or the cast fails.
        int visible = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(visible);

        super.show();
    }

}
