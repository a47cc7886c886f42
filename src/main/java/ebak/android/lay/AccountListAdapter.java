/*
 * Backs a list view with a list of strings. Count, item and id come straight from the list and its
 * positions. getView reuses the row the list hands back, or else inflates account_row. It then
 * renders that row's HTML string into it.
 */
package ebak.android.lay;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ebak.android.R;

import java.util.List;

/**
 * One row per account; each row is HTML text.
 */
class AccountListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private final List<String> rows;

    AccountListAdapter(LayoutInflater inflater, List<String> rows) {
        this.inflater = inflater;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on account_row's root view being a TextView; a recycled convertView is
        // one of the rows made here.
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.account_row, parent, false));
        row.setText(Html.fromHtml(rows.get(position)));
        return row;
    }
}
