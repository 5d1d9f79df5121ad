package app.camera.model;

import app.systemset.listener.CameraParameterFragment;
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
                // The item is located with indexOf, which uses equals. If the list no longer holds
                // it, the params are not stored and nothing is refreshed.
                int index = callback.fragment.cameraList.indexOf(callback.item);
                if (index != -1) {
                    callback.item.cameraParams = params;
                    CameraParameterFragment fragment = callback.fragment;
                    // 仅当更新的是当前选中项时刷新当前页
                    if (index == fragment.selectedIndex) {
                        int tab = fragment.currentTab;
                        // Only tabs 0 and 1 have a refresh. Any other tab value triggers none.
                        if (tab == 0) {
                            fragment.refreshFirstTab();
                        } else if (tab == 1) {
                            fragment.refreshSecondTab();
                        }
                    }
                }
            }
        }
    }
