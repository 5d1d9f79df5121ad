/*
 * Implements the device adapter's item click listener and keeps the statistics activity given at
 * construction in a final field.
 */
package app.datastatistic.callbacks;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

import app.datastatistic.adapter.DeviceDataAdapter;

public class ItemUpdateHandler implements DeviceDataAdapter.OnItemClickListener {
    public final DataStatisticActivity activity;

    public ItemUpdateHandler(DataStatisticActivity act) {
        this.activity = act;
    }
}
