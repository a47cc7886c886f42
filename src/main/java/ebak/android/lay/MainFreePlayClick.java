/*
 * Click listener for the main screen's free-play button; it asks the layout's controller to start
 * free play.
 */
package ebak.android.lay;

import android.view.View;

class MainFreePlayClick implements View.OnClickListener {

    final MainLayout layout;

    MainFreePlayClick(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.controller.startFreePlay();
    }

}
