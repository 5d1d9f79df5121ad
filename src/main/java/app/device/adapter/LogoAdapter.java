/*
 * Shows logo images from ItemState entries, using each entry's index as the image resource and its
 * checked flag as the selected state. A click toggles the logo choice, which is kept in the
 * default shared preferences under last_select_supplier_logo. It unchecks the stored entry, then
 * either clears the choice or stores and checks the clicked position and puts the matching bitmap
 * on the activity's top bar. The click works through a listener that is a MachineListCallback, and
 * it uses that callback's activity, machineList and listDialog.
 */
package app.device.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.widget.SquareImageView;

import app.arrange.data.ItemState;
import app.mainpage.listener.MachineListCallback;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class LogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ItemState> logos = new ArrayList<>();
    public OnLogoClickListener listener;

    public LogoAdapter(List<ItemState> logos) {
        this.logos = logos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = ViewHelper.inflateView(parent, R.layout.item_recycleview_logo, parent, false);
        return new LogoViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemState state = logos.get(position);
        LogoViewHolder logoHolder = (LogoViewHolder) holder;
        // state.index goes straight to setImageResource, so it must be a drawable resource id.
        logoHolder.logoImage.setImageResource(state.index);
        logoHolder.logoImage.setSelected(state.checked);
        logoHolder.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnLogoClickListener l = listener;
                if (l != null) {
                    // The cast requires the listener on this adapter to be a MachineListCallback,
                    // since OnLogoClickListener itself declares no methods.
                    MachineListCallback callback = (MachineListCallback) l;
                    // Deselect the previously chosen logo, then toggle the clicked one
                    int last = PreferenceManager.getDefaultSharedPreferences(callback.activity)
                            .getInt("last_select_supplier_logo", -1);
                    // A stored value of -1 means nothing was chosen, and the bound check skips a
                    // stored index that no longer fits machineList.
                    if (last != -1 && last < callback.machineList.size()) {
                        ((ItemState) callback.machineList.get(last)).checked = false;
                        callback.listDialog.notifyItemChanged(last);
                    }
                    // Example: with 3 stored, tapping row 3 unchecks it, stores -1 and removes the
                    // top bar logo. Tapping row 5 instead unchecks 3, stores 5, checks 5 and shows
                    // logo 5.
                    if (last == position) {
                        PreferenceManager.getDefaultSharedPreferences(callback.activity).edit()
                                .putInt("last_select_supplier_logo", -1).apply();
                        callback.activity.topBar.setBitmapLogo(null);
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(callback.activity).edit()
                                .putInt("last_select_supplier_logo", position).apply();
                        ((ItemState) callback.machineList.get(position)).checked = true;
                        callback.listDialog.notifyItemChanged(position);
                        // LOGO_RES_IDS is indexed by adapter position, so its order has to line up
                        // with machineList.
                        int resId = MainActivity.LOGO_RES_IDS[position];
                        Bitmap bitmap = BitmapFactory.decodeResource(callback.activity.getResources(), resId);
                        callback.activity.topBar.setBitmapLogo(bitmap);
                    }
                }
            }
        });
    }

    public interface OnLogoClickListener {
    }

    public class LogoViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView logoImage;

        public LogoViewHolder(View itemView) {
            super(itemView);
            logoImage = (SquareImageView) itemView.findViewById(R.id.iv_logo);
        }
    }
}
