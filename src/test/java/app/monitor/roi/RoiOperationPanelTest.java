package app.monitor.roi;

import static org.junit.Assert.assertEquals;

import com.melratro.moldmonitor.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The ROI toolbar: each button's click reaches the listener method its implementers act on;
// the operation text switches the operation mode (it used to move the ROI instead).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoiOperationPanelTest {

    @Test
    public void clicksReachTheirListenerMethods() {
        RoiOperationPanel panel = new RoiOperationPanel(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        panel.setOnButtonClickListener((RoiOperationPanel.RoiOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RoiOperationPanel.RoiOperationListener.class},
                (proxy, method, args) -> calls.add(method.getName())));

        panel.findViewById(R.id.tv_operation).performClick();
        panel.findViewById(R.id.ll_move_left).performClick();
        panel.findViewById(R.id.ll_move_up).performClick();
        panel.findViewById(R.id.ll_move_down).performClick();

        assertEquals(List.of("onOperationTextClicked", "onMoveLeftClicked", "onMoveUpClicked", "onMoveDownClicked"), calls);
    }
}
