/*
 * Click listener for the top-list OK button; it calls onClose on the layout's presenter.
 */
package ebak.android.lay;

import android.view.View;

class TopListOkClick implements View.OnClickListener {

    final TopListLayout layout;

    TopListOkClick(TopListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.presenter.onClose();
    }

}
