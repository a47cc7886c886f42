/*
 * Lists the player's accounts and passes the chosen index to a PlayerListPage presenter.
 * refreshList rebuilds the list after inflation, setCallback and showAccounts, once the presenter,
 * the accounts and the list view all exist. The rows come from presenter.buildList, which gets the
 * display names alongside the accounts. Selecting a row disables the list, so only one pick is
 * sent until the list is rebuilt.
 */
package ebak.android.lay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.callback.ActionCallback;
import ebak.protocol.model.Player;
import ebak.ui.PlayerListPage;

import java.util.List;

public class SelectAccountLayout extends LinearLayout implements AdapterView.OnItemClickListener, ActionCallback {

    private ListView listView;

    private List<String> names;

    private List<Player> accounts;

    private GameController callback;

    private PlayerListPage presenter;

    public SelectAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.listView = (ListView) findViewById(R.id.selectaccount_listview);
        refreshList();
    }

    public synchronized void setCallback(GameController controller) {
        this.callback = controller;
        presenter = new PlayerListPage(controller);
        refreshList();
    }

    public synchronized void showAccounts(List<String> names, List<Player> accounts) {
        this.names = names;
        this.accounts = accounts;
        refreshList();
    }

    @Override
    public synchronized void onAction() {
        if (presenter != null) {
            presenter.goBack();
        }
    }

    private void refreshList() {
        if (presenter != null && accounts != null && listView != null) {
            // The inflater comes from the activity of the controller that setCallback supplied.
            // Only accounts is checked, so names is passed to buildList as given.
            AccountListAdapter adapter = new AccountListAdapter(callback.activity.getLayoutInflater(),
                    presenter.buildList(names, accounts));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Re-enables rows that an earlier click disabled.
            listView.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
        if (presenter != null) {
            // Disabled before select so a second tap cannot send another pick.
            listView.setEnabled(false);
            presenter.select(selectedIndex);
        }
    }

}
