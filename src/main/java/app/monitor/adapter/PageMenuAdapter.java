/*
 * Drives a menu grid of MenuItemState entries, choosing one of two row layouts per item from its
 * viewType and sizing each row to a share of the parent's height. Clicks become either a
 * single-click or a double-tap callback carrying item.value. Positions in selectedPositions use
 * the shared lastClickTime to tell the two apart, and other positions report a click from their
 * click listener. Each holder also feeds touches to a GestureDetector whose onDoubleTap reports a
 * double tap for the holder's current adapter position, so a double tap can reach
 * doubleTapListener by two routes.
 */
package app.monitor.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.monitor.model.MenuItemState;
import app.ui.helper.ViewHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MenuItemState> items;
    // Positions where a second click within 750 ms is reported as a double tap
    public Set<Integer> selectedPositions;
    /**
     * Divisor for row height when above zero; at zero or below, the parent height is split across
     * all items instead.
     */
    public int columns = 0;
    /**
     * Shared by every row, so a click on a selected position within 750 ms of a click on any other
     * row also counts as a double tap. Because it starts at 0, the first click is always a single
     * click.
     */
    public long lastClickTime = 0;

    public PageMenuAdapter(List<MenuItemState> items, int columns) {
        this.items = items;
        this.columns = columns;
        selectedPositions = new HashSet<>();
        // By default only the first two positions get the double-tap timing; every other position
        // reports single clicks from its click listener.
        selectedPositions.add(0);
        selectedPositions.add(1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Zero selects the press layout in onCreateViewHolder; any other value selects the select
        // layout.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItemState item = items.get(position);
        if (holder instanceof PressMenuHolder) {
            PressMenuHolder pressMenuHolder = (PressMenuHolder) holder;
            pressMenuHolder.icon.setImageResource(item.icon);
            pressMenuHolder.title.setText(item.title);
            // The listener captures the position and item as bound, and each bind sets a new one,
            // replacing the listener from the row's previous binding.
            pressMenuHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    if (selectedPositions.contains(position)) {
                        // Example: lastClickTime 10000 and now 10500 gives 500, which is not above
                        // 750, so this is a double tap; now 10800 gives 800 and a single click.
                        if (now - lastClickTime > 750) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(item.value);
                            }
                        } else {
                            if (doubleTapListener != null) {
                                doubleTapListener.onItemDoubleTap(item.value);
                            }
                        }
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item.value);
                        }
                    }

                    // Updated after every click, whether the position is selected or not, so the
                    // next comparison measures from this click.
                    lastClickTime = now;
                }
            });
        } else {
            SelectMenuHolder selectMenuHolder = (SelectMenuHolder) holder;
            selectMenuHolder.icon.setImageResource(item.icon);
            selectMenuHolder.title.setText(item.title);
            // Both the icon and the row carry the item's selected flag, so either can show a
            // selected drawable state.
            selectMenuHolder.icon.setSelected(item.selected);
            selectMenuHolder.root.setSelected(item.selected);
            selectMenuHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    if (selectedPositions.contains(position)) {
                        if (now - lastClickTime > 750) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(item.value);
                            }
                        } else {
                            if (doubleTapListener != null) {
                                doubleTapListener.onItemDoubleTap(item.value);
                            }
                        }
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item.value);
                        }
                    }

                    lastClickTime = now;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The height is set on the inflated view's layout params before the holder is returned, so
        // every row created in the same parent and list size gets the same computed height.
        if (viewType == 0) {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_monitor_page_menu_press, parent, false);
            PressMenuHolder holder = new PressMenuHolder(view);
            if (columns > 0) {
                // Integer division truncates: a 600 px parent with columns 4 gives 150 px rows,
                // and a 602 px parent also gives 150.
                int itemHeight = parent.getHeight() / columns;
                view.getLayoutParams().height = itemHeight;
            } else {
                // With columns at zero or below, all items share the height: 5 items in a 600 px
                // parent give 120 px each. RecyclerView creates holders only while the list has
                // items, so the divisor is at least 1 here.
                int itemHeight = parent.getHeight() / items.size();
                view.getLayoutParams().height = itemHeight;
            }
            return holder;
        } else {
            View view = ViewHelper.inflateView(parent, R.layout.item_recycleview_monitor_page_menu_select, parent, false);
            SelectMenuHolder holder = new SelectMenuHolder(view);
            if (columns > 0) {
                int itemHeight = parent.getHeight() / columns;
                view.getLayoutParams().height = itemHeight;
            } else {
                int itemHeight = parent.getHeight() / items.size();
                view.getLayoutParams().height = itemHeight;
            }
            return holder;
        }
    }

    public class PressMenuHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView title;

        public PressMenuHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.iv_button_icon);
            title = itemView.findViewById(R.id.tv_button_title);
            // The detector lives as long as the holder. Its double-tap path reads
            // getAdapterPosition at tap time rather than a bound position, and it skips the
            // callback when the holder has no adapter position.
            GestureDetector gestureDetector = new GestureDetector(root.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            int position = getAdapterPosition();
                            if (doubleTapListener != null && position != RecyclerView.NO_POSITION) {
                                doubleTapListener.onItemDoubleTap(items.get(position).value);
                            }
                            return true;
                        }
                    });
            // Returning the detector's result means any event it reports as handled skips the
            // view's own touch handling, which is where the click listener is fired.
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    public class SelectMenuHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView title;

        public SelectMenuHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.iv_button_icon);
            title = itemView.findViewById(R.id.tv_button_title);
            // Same double-tap route as PressMenuHolder, reporting the value of the item at the
            // current adapter position.
            GestureDetector gestureDetector = new GestureDetector(root.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            int position = getAdapterPosition();
                            if (doubleTapListener != null && position != RecyclerView.NO_POSITION) {
                                doubleTapListener.onItemDoubleTap(items.get(position).value);
                            }
                            return true;
                        }
                    });
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Receives item.value, not the adapter position.
     */
    public interface ItemClickListener {
        public void onItemClick(int value);
    }

    public interface DoubleTapListener {
        public void onItemDoubleTap(int value);
    }

    /**
     * Both listeners default to null and are assigned by callers; every call site checks for null,
     * so leaving either unset drops those events.
     */
    public ItemClickListener itemClickListener = null;
    public DoubleTapListener doubleTapListener = null;
}
