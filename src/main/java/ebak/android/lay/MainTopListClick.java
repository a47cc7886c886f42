/*
 * Click listener for the top-list button; it asks the main layout's controller to request the top
 * list.
 */
package ebak.android.lay;

import android.view.View;

class MainTopListClick implements View.OnClickListener {

    final MainLayout layout;

    MainTopListClick(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.controller.requestTopList();
    }

}
