/*
 * List adapter over saved accounts. It starts from AccountManager.getUsers, shows each user's
 * toString in txtName of bralaro_account_item, and sends taps on the name and on the delete button
 * to a single AccountListener. setUsers replaces the whole list.
 */
package com.bralaro.sdks.game.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.R;

import java.util.List;

public class AccountAdapter extends ArrayAdapter<MobUser> {

    private AccountListener listener;

    public AccountAdapter(Context context) {
        // The list is a snapshot taken at construction; later saves appear only after setUsers is
        // called.
        super(context, R.layout.bralaro_account_item, R.id.txtName, AccountManager.getInstance().getUsers());
    }

    public void setUsers(List<MobUser> users) {
        clear();
        addAll(users);
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    public MobUser getUser(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MobUser user = getItem(position);
        // Click handlers are set on every getView call so that a recycled row acts on its current
        // user. The listener field is read at click time, so setListener can be called after rows
        // are bound.
        row.findViewById(R.id.txtName).setOnClickListener(view -> listener.onAccountSelected(user));
        row.findViewById(R.id.btnDelete).setOnClickListener(view -> listener.onDeleteRequested(user));
        return row;
    }
}
