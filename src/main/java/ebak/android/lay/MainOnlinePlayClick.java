/*
 * Click listener for the online-play button; it asks the main layout's controller to load the
 * profiles.
 */
package ebak.android.lay;

import android.view.View;

class MainOnlinePlayClick implements View.OnClickListener {

    final MainLayout layout;

    MainOnlinePlayClick(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.controller.loadProfiles();
    }

}
