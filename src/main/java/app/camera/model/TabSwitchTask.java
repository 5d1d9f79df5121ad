/*
 * Runnable that stores new camera parameters on the model held by the owner's sessionHandle, which
 * is cast to ModelChangeCallback. If that model is the page's selected camera, it also rebinds the
 * page's normal or simple parameter view. Nothing happens if the handle is null or the model is no
 * longer in the page's camera list.
 */
package app.camera.model;

import app.systemset.listener.CameraParamPage;
import app.systemset.listener.ModelChangeCallback;

    public class TabSwitchTask implements Runnable {
        public final SmartMonitor owner;
        public final SmartMonitor.CameraParams params;
        public TabSwitchTask(SmartMonitor owner, SmartMonitor.CameraParams params) {
            this.owner = owner; this.params = params;
        }
        @Override
        public void run() {
            if (owner.sessionHandle != null) {
                ModelChangeCallback callback = (ModelChangeCallback) owner.sessionHandle;
                // A result of -1 means the model is not in the page's list, and in that case the
                // parameters are not stored.
                int index = callback.page.mCameras.indexOf(callback.model);
                if (index != -1) {
                    callback.model.cameraParams = params;
                    CameraParamPage fragment = callback.page;
                    // 仅当更新的是当前选中项时刷新当前页
                    if (index == fragment.cameraIndex) {
                        int tab = fragment.cameraMode;
                        // Mode 0 rebinds the normal view and mode 1 the simple view; any other
                        // mode keeps the stored parameters but rebinds nothing.
                        if (tab == 0) {
                            fragment.bindNormalParams();
                        } else if (tab == 1) {
                            fragment.bindSimpleParams();
                        }
                    }
                }
            }
        }
    }
