/*
 * Handles a pick in the secondary ROI menu and acts on the monitor view the layout shows at
 * showMaxIndex. After closing the popup, it reaches the activity through the menu bar's click
 * listener. It changes anything only while the layout's displayMode is 0. A pick passes when
 * getShowMaxMonitorViewLoadingState is not 2, and pick 13 always passes. Picks 7 to 10 set draw
 * ROI types 0 to 3, pick 11 copies the selected ROI, pick 12 deletes it and pick 13 empties the
 * stage list picked by detectMode. After every pick that passes, the menu bar's draw type and area
 * menu are rebuilt from the layout.
 */
package app.monitor.listener2;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.adapter.SecondaryMenuAdapter;
import app.monitor.callback.MenuBarListener1;
import app.monitor.layout.MonitorView;
import app.monitor.roi.CircleRoi;
import app.monitor.roi.PolygonRoi;
import app.monitor.roi.RectRoi;
import app.monitor.roi.Roi;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

/**
 * Holds only the menu bar. All activity state is reached through the bar's buttonClickListener,
 * which this code casts to MenuBarListener1.
 */
public class MenuItemClickListener implements SecondaryMenuAdapter.ClickListener {
    public final MonitorPageMenuBar menuBar;

    public MenuItemClickListener(MonitorPageMenuBar parent) {
        this.menuBar = parent;
    }

    // implements SecondaryMenuAdapter.ClickListener
    @Override
    public void onItemClick(int index) {
        MonitorPageMenuBar menuBar = this.menuBar;
        // The popup is closed before any other check, so it closes even when the pick is then
        // ignored.
        if (menuBar.secMenuPopup != null) {
            menuBar.secMenuPopup.dismiss();
        }

        // Without a click listener the activity can't be reached, so the pick ends here and skips
        // even the menu rebuild at the end.
        if (menuBar.buttonClickListener == null) {
            return;
        }

        // Any other listener type set on the bar makes this cast throw ClassCastException.
        MonitorActivity activity = ((MenuBarListener1) menuBar.buttonClickListener).activity;
        // With loading state 2 every pick except 13 skips the switch and the rebuild and only
        // shows the toast at the end. Pick 13 goes through in any state, so a stage can still be
        // emptied.
        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() != 2 || index == 13) {
            switch (index) {
                // Cases 7 to 10 differ only in the value passed to setDrawROIType: 7 gives 0, 8
                // gives 1, 9 gives 2 and 10 gives 3.
                case 7: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    // The -1 check comes before monitorViews is indexed, so that value never
                    // reaches the array.
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        MonitorView monitorView = layout.monitorViews[maxIndex];
                        // The enlarged view must also be in display mode 0; in any other mode the
                        // pick leaves the draw type unchanged.
                        if (monitorView.displayMode != 0) {
                            break;
                        }
                        // drawnCount is reset before the limit check, so it is 0 even when the pick
                        // is rejected.
                        monitorView.roiTouchListener.drawnCount = 0;
                        // The limit counts the ROIs in the view's current display list. With 50 or
                        // more, a toast naming 50 is shown and the draw type stays as it was.
                        if (monitorView.getCurrentDisplayROIList().size() >= 50) {
                            String format = monitorView.getContext().getString(R.string.tv_message_maximum_ROI_info_ToastUtil, 50);
                            ToastUtil.showToast(monitorView.context, format);
                            break;
                        } else {
                            // The selection is dropped and the draw view invalidated before the
                            // new type is set, so the next frame shows no selected ROI.
                            monitorView.setSelectROIItem(null);
                            monitorView.drawView.invalidate();
                            monitorView.setDrawROIType(0);
                            break;
                        }
                    }
                    break;
                }
                case 8: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        MonitorView monitorView = layout.monitorViews[maxIndex];
                        if (monitorView.displayMode != 0) {
                            break;
                        }
                        monitorView.roiTouchListener.drawnCount = 0;
                        if (monitorView.getCurrentDisplayROIList().size() >= 50) {
                            String format = monitorView.getContext().getString(R.string.tv_message_maximum_ROI_info_ToastUtil, 50);
                            ToastUtil.showToast(monitorView.context, format);
                            break;
                        } else {
                            monitorView.setSelectROIItem(null);
                            monitorView.drawView.invalidate();
                            // Same steps as pick 7, with draw type 1.
                            monitorView.setDrawROIType(1);
                            break;
                        }
                    }
                    break;
                }
                case 9: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        MonitorView monitorView = layout.monitorViews[maxIndex];
                        if (monitorView.displayMode != 0) {
                            break;
                        }
                        monitorView.roiTouchListener.drawnCount = 0;
                        if (monitorView.getCurrentDisplayROIList().size() >= 50) {
                            String format = monitorView.getContext().getString(R.string.tv_message_maximum_ROI_info_ToastUtil, 50);
                            ToastUtil.showToast(monitorView.context, format);
                            break;
                        } else {
                            monitorView.setSelectROIItem(null);
                            monitorView.drawView.invalidate();
                            // Same steps as pick 7, with draw type 2.
                            monitorView.setDrawROIType(2);
                            break;
                        }
                    }
                    break;
                }
                case 10: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        MonitorView monitorView = layout.monitorViews[maxIndex];
                        if (monitorView.displayMode != 0) {
                            break;
                        }
                        monitorView.roiTouchListener.drawnCount = 0;
                        if (monitorView.getCurrentDisplayROIList().size() >= 50) {
                            String format = monitorView.getContext().getString(R.string.tv_message_maximum_ROI_info_ToastUtil, 50);
                            ToastUtil.showToast(monitorView.context, format);
                            break;
                        } else {
                            monitorView.setSelectROIItem(null);
                            monitorView.drawView.invalidate();
                            // Same steps as pick 7, with draw type 3.
                            monitorView.setDrawROIType(3);
                            break;
                        }
                    }
                    break;
                }
                // Copies the selected ROI into a new instance of the same kind. The copy is
                // shifted 30 left and 30 up, clamped to non-negative edges, appended to the stage
                // list picked by detectMode and then selected.
                case 11: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        // Unlike picks 7 to 10, this pick does not check the view's own
                        // displayMode.
                        MonitorView view = layout.monitorViews[maxIndex];
                        Roi selectedRoi = view.selectRoiItem;
                        // Copying needs a selection; with none, a toast is shown and nothing is
                        // added.
                        if (selectedRoi == null) {
                            ViewHelper.showToastFromView(view, R.string.tv_message_not_selected_ROI_info_ToastUtil, view.context);
                            break;
                        } else if (view.getCurrentDisplayROIList().size() >= 50) {
                            String format = view.getContext().getString(R.string.tv_message_maximum_ROI_info_ToastUtil, 50);
                            ToastUtil.showToast(view.context, format);
                            break;
                        } else {
                            try {
                                // The copy is made by turning the selected ROI into JSON and
                                // parsing that into a new object picked by type: 0 RectRoi, 1
                                // CircleRoi, 2 PolygonRoi.
                                JSONObject json = selectedRoi.toJson();
                                int type = selectedRoi.type;
                                if (type == 0) {
                                    RectRoi newRoi = new RectRoi();
                                    newRoi.parseFromJson(json);
                                    int newOffsetX = newRoi.offsetX - 30;
                                    int newOffsetY = newRoi.offsetY - 30;
                                    newRoi.offsetX = newOffsetX;
                                    newRoi.offsetY = newOffsetY;
                                    // If the shifted left edge, offsetX plus bounds.left truncated
                                    // to int, is negative, offsetX is raised by exactly that
                                    // shortfall so the edge lands on 0. Example: offsetX 10 and
                                    // left 5 shift to offsetX -20, translateX is -15, and offsetX
                                    // becomes -5, giving an edge of 0.
                                    int translateX = newRoi.offsetX + (int) newRoi.getBounds().left;
                                    if (translateX < 0) {
                                        newRoi.offsetX -= translateX;
                                    }
                                    // The same clamp keeps the top edge at or above 0.
                                    int translateY = newRoi.offsetY + (int) newRoi.getBounds().top;
                                    if (translateY < 0) {
                                        newRoi.offsetY -= translateY;
                                    }
                                    // roiIndex is the list size before the add, which is the slot
                                    // the copy takes at the end of the list; a list holding 4 ROIs
                                    // gives roiIndex 4. With a detectMode outside 0 to 3 the copy
                                    // joins no list but is still selected.
                                    int mode = view.detectMode;
                                    if (mode == 0) {
                                        newRoi.roiIndex = view.drawRoiParams.firstStageRois.size();
                                        view.drawRoiParams.firstStageRois.add(newRoi);
                                    } else if (mode == 1) {
                                        newRoi.roiIndex = view.drawRoiParams.secondStageRois.size();
                                        view.drawRoiParams.secondStageRois.add(newRoi);
                                    } else if (mode == 2) {
                                        newRoi.roiIndex = view.drawRoiParams.thirdStageRois.size();
                                        view.drawRoiParams.thirdStageRois.add(newRoi);
                                    } else if (mode == 3) {
                                        newRoi.roiIndex = view.drawRoiParams.fourthStageRois.size();
                                        view.drawRoiParams.fourthStageRois.add(newRoi);
                                    }
                                    view.setSelectROIItem(newRoi);
                                } else if (type == 1) {
                                    CircleRoi newRoi = new CircleRoi();
                                    newRoi.parseFromJson(json);
                                    int newOffsetX = newRoi.offsetX - 30;
                                    int newOffsetY = newRoi.offsetY - 30;
                                    newRoi.offsetX = newOffsetX;
                                    newRoi.offsetY = newOffsetY;
                                    // Same edge clamp as for the rectangle copy, using the
                                    // circle's bounds.
                                    int translateX = newRoi.offsetX + (int) newRoi.getBounds().left;
                                    if (translateX < 0) {
                                        newRoi.offsetX -= translateX;
                                    }
                                    int translateY = newRoi.offsetY + (int) newRoi.getBounds().top;
                                    if (translateY < 0) {
                                        newRoi.offsetY -= translateY;
                                    }
                                    int mode = view.detectMode;
                                    if (mode == 0) {
                                        newRoi.roiIndex = view.drawRoiParams.firstStageRois.size();
                                        view.drawRoiParams.firstStageRois.add(newRoi);
                                    } else if (mode == 1) {
                                        newRoi.roiIndex = view.drawRoiParams.secondStageRois.size();
                                        view.drawRoiParams.secondStageRois.add(newRoi);
                                    } else if (mode == 2) {
                                        newRoi.roiIndex = view.drawRoiParams.thirdStageRois.size();
                                        view.drawRoiParams.thirdStageRois.add(newRoi);
                                    } else if (mode == 3) {
                                        newRoi.roiIndex = view.drawRoiParams.fourthStageRois.size();
                                        view.drawRoiParams.fourthStageRois.add(newRoi);
                                    }
                                    view.setSelectROIItem(newRoi);
                                } else if (type == 2) {
                                    PolygonRoi poly = new PolygonRoi();
                                    poly.parseFromJson(json);
                                    // The polygon is closed right after parsing, before its bounds
                                    // are read for the clamp below.
                                    poly.closeShape();
                                    int newOffsetX = poly.offsetX - 30;
                                    int newOffsetY = poly.offsetY - 30;
                                    poly.offsetX = newOffsetX;
                                    poly.offsetY = newOffsetY;
                                    // Same clamp as the other types, applied to the closed
                                    // polygon's bounds.
                                    int translateX = poly.offsetX + (int) poly.getBounds().left;
                                    if (translateX < 0) {
                                        poly.offsetX -= translateX;
                                    }
                                    int translateY = poly.offsetY + (int) poly.getBounds().top;
                                    if (translateY < 0) {
                                        poly.offsetY -= translateY;
                                    }
                                    int mode = view.detectMode;
                                    if (mode == 0) {
                                        poly.roiIndex = view.drawRoiParams.firstStageRois.size();
                                        view.drawRoiParams.firstStageRois.add(poly);
                                    } else if (mode == 1) {
                                        poly.roiIndex = view.drawRoiParams.secondStageRois.size();
                                        view.drawRoiParams.secondStageRois.add(poly);
                                    } else if (mode == 2) {
                                        poly.roiIndex = view.drawRoiParams.thirdStageRois.size();
                                        view.drawRoiParams.thirdStageRois.add(poly);
                                    } else if (mode == 3) {
                                        poly.roiIndex = view.drawRoiParams.fourthStageRois.size();
                                        view.drawRoiParams.fourthStageRois.add(poly);
                                    }
                                    view.setSelectROIItem(poly);
                                } else {
                                    // An unknown ROI type leaves the switch at once, so nothing is
                                    // added and the draw view is not invalidated.
                                    break;
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            view.drawView.invalidate();
                            break;
                        }
                    }
                    break;
                }
                case 12: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        // Deletion is left entirely to the view; no selection or limit check is
                        // made here.
                        layout.monitorViews[maxIndex].deleteSelectROI();
                        break;
                    }
                    break;
                }
                case 13: {
                    MonitorGroupLayout layout = activity.groupLayout;
                    int maxIndex = layout.showMaxIndex;
                    if (maxIndex != -1 && layout.displayMode == 0) {
                        MonitorView monitorView = layout.monitorViews[maxIndex];
                        // The selection is dropped before the list is emptied, so it can't keep
                        // pointing at an ROI that was just removed.
                        monitorView.setSelectROIItem(null);
                        int mode = monitorView.detectMode;
                        if (mode == 0) {
                            monitorView.drawRoiParams.firstStageRois.clear();
                        } else if (mode == 1) {
                            monitorView.drawRoiParams.secondStageRois.clear();
                        } else if (mode == 2) {
                            monitorView.drawRoiParams.thirdStageRois.clear();
                        } else if (mode == 3) {
                            monitorView.drawRoiParams.fourthStageRois.clear();
                        }
                        monitorView.drawView.invalidate();
                        break;
                    }
                    break;
                }
            }

            // This runs after every pick that gets past the loading check, even one that changed
            // nothing. It syncs the draw type to the menu bar, and programLogic 2 uses the side
            // layout.
            int roiType = activity.groupLayout.getCurrentDrawROIType();
            activity.menuBar.setCurrentDrawROIType(roiType);
            // programLogic 2 builds the dual-table area menu; every other value builds the normal
            // one.
            if (activity.currentMachine.params.programLogic != 2) {
                activity.menuBar.buildAreaSetMenu();
            } else {
                activity.menuBar.buildDualTableAreaSetMenu();
            }
            return;
        }

        // Reached only when the loading state is 2 and the pick is not 13; the pick itself is then
        // ignored.
        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_template_load_failed_info_ToastUtil));
    }
}
