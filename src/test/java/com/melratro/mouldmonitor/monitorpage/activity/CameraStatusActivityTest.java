package com.melratro.mouldmonitor.monitorpage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melratro.moldmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.camera.model.StringPair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraStatusActivityTest {

    @Test
    public void showsOnePanelPerCameraMainCameraFirst() {
        ArrayList<StringPair> cameras = new ArrayList<>();
        cameras.add(new StringPair("127.0.0.2", "副相机"));
        cameras.add(new StringPair("127.0.0.1", "主相机"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraStatusActivity.class);
        intent.putExtra("camera_list", cameras);

        CameraStatusActivity activity = Robolectric.buildActivity(CameraStatusActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.statusPanel1.getVisibility());
        assertEquals(View.VISIBLE, activity.statusPanel2.getVisibility());
        assertEquals(View.GONE, activity.statusPanel3.getVisibility());
        assertEquals(View.GONE, activity.statusPanel4.getVisibility());
        TextView title = activity.statusPanel2.findViewById(R.id.camera_title);
        assertEquals(activity.getString(R.string.camera_title_format).replace("%d", "2"), title.getText().toString());
    }
}
