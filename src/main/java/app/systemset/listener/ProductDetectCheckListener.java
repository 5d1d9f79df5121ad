/*
 * Stores the product-detect switch state in the fragment's model. It also keeps
 * withMouldingProduct consistent with that state.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.Machine;

public class ProductDetectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SystemFunctionFragment owner;

    public ProductDetectCheckListener(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Machine.DetectParams params = owner.model.params;
        params.productDetectAction = isChecked;
        boolean withProduction = params.withMouldingProduct;
        // 属性一致检查
        if (!isChecked && withProduction) {
            owner.mouldProductSwitch.setChecked(false);
            params.withMouldingProduct = false;
        }
    }
}
