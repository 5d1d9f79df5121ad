/*
 * Inserts a minus sign into the seek bar's value field at the cursor, first removing any selected
 * text, and then has the seek bar check the edited value. Each instance is bound to one
 * CameraParameterSeekBar and reads that bar's valueEditText on every click.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 相机配置参数调节条形条中的内部键盘的 负号按钮的点击监听
 * 只添加负号 '-' 操作
 */
public class CameraParameterMinusToggleListener implements View.OnClickListener{

    public final CameraParameterSeekBar seekBar;

    public CameraParameterMinusToggleListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        // The selection start can lie after its end when text is selected backwards, so min and
        // max order the pair; for example, start 5 and end 2 give the range 2 to 5.
        int start = Math.min(this.seekBar.valueEditText.getSelectionStart(), this.seekBar.valueEditText.getSelectionEnd());
        int end = Math.max(this.seekBar.valueEditText.getSelectionStart(), this.seekBar.valueEditText.getSelectionEnd());

        // 有选中内容时先删除选中内容，再在光标处插入 '-'
        if (start == end)
            this.seekBar.valueEditText.getText().insert(start, "-");
        else {
            this.seekBar.valueEditText.getText().delete(start, end);
            this.seekBar.valueEditText.getText().insert(start, "-");
        }

        // Runs after both the plain insert and the replace path.
        this.seekBar.checkInputValue();
    }
}
