/*
 * Bundles the activity, the raw list of index entries and the adapter showing them. IndexAdapter's
 * tap handler casts to this class and reads these fields to move the selection, refresh and
 * reload.
 */
package app.operationrecord.listener;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;

import app.operationrecord.adapter.IndexAdapter;

import java.util.List;

public class IndexClickListener implements IndexAdapter.IndexSelectCallback {
    public final OperationRecordActivity activity;
    public final List dates;
    public final IndexAdapter adapter;
    public IndexClickListener(OperationRecordActivity activity, List dates, IndexAdapter adapter) { this.activity = activity; this.dates = dates; this.adapter = adapter; }

}
