/*
 * Once the asynchronous submit completes, calls buy on the owning layout's BankruptPage presenter,
 * read from the layout at that moment.
 */
package ebak.android.lay;

import ebak.android.GameController;
import ebak.android.service.AsyncCallback;

class AccountResetAction extends AsyncCallback {

    final AccountResetLayout layout;

    AccountResetAction(AccountResetLayout layout, GameController controller) {
        super(controller);
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        layout.presenter.buy();
    }

}
