/*
 * Runs off the main thread to clear a camera count on every camera the fragment's model lists. It
 * starts one CameraCountClearRunnable per camera on the application executor, all sharing one
 * latch, lock and error flag, then waits until each has counted down. The shared flag decides
 * whether a failure or a success toast is posted to the main thread. Finally a main-thread post
 * sets the fragment's isVisibleToUser to false. The toasts and the flag change only happen while
 * the activity still exists and is not finishing.
 */
package app.systemset.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.SmartMonitor;
import app.support.ToastUtil;
import app.common.util.BoolHolder;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ClearCameraCountTask implements Runnable{

    public final SystemFunctionFragment presenter;
    public final String configKey;

    public ClearCameraCountTask(SystemFunctionFragment presenter, String configKey) {
        this.presenter=presenter;
        this.configKey=configKey;
    }

    @Override
    public void run() {
        try {
            // The cast needs getCameras to return an ArrayList; any other list type throws
            // ClassCastException, which the catch below logs.
            final ArrayList<SmartMonitor> cameras = (ArrayList<SmartMonitor>) presenter.model.getCameras();

            // The latch count equals the camera count, so every worker's countDown is needed. With
            // no cameras the count is zero, await returns at once and success is reported.
            final CountDownLatch countDownLatch = new CountDownLatch(cameras.size());
            final Object oFalg=new Object();
            BoolHolder hasError=new BoolHolder(false);
            // Clear the count on every camera in parallel and wait for all of them
            for (SmartMonitor camera : cameras) {
                CameraCountClearRunnable csvUpdaterRunnable = new CameraCountClearRunnable(presenter,camera, configKey, oFalg, hasError, countDownLatch);
                MyApplication.executor.execute(csvUpdaterRunnable);
            }

            // Blocks the calling thread until every worker has counted down.
            countDownLatch.await();

            if(hasError.value){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = presenter.activityRef.get();
                        // The check runs on the main thread because the activity may be gone by
                        // the time the workers finish.
                        if (activity != null && !activity.isFinishing()) {
                            ToastUtil.showToast(presenter.activityRef.get(),
                                    presenter.getString(R.string.tv_message_Failed_clear_camera_count_info_ToastUtil));
                        }
                    }
                });
            }else {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = presenter.activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            ToastUtil.showToast(presenter.activityRef.get(),
                                    presenter.getString(R.string.tv_message_Camera_count_cleared_successfully_info_ToastUtil));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posted from finally, so it runs after success, failure or an exception.
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    Activity activity = presenter.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        presenter.isVisibleToUser = false;
                    }
                }
            });
        }
    }
}
