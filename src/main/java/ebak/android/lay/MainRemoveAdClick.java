/*
 * Click listener for the remove-ad button; it asks the activity's ad controller to refresh the ad
 * state.
 */
package ebak.android.lay;

import android.view.View;

class MainRemoveAdClick implements View.OnClickListener {

    final MainLayout layout;

    MainRemoveAdClick(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.controller.activity.adController.refreshAdState();
    }

}
