/*
 * Binds a list of OrgPeople to reusable rows, using person ids as item ids. A row is inflated once
 * and given a PeopleViewHolder; every bind retags it with its current person, so code holding the
 * row can read the person back. The list reference is kept as passed, not copied.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.cloudorg_sdk.R;

import java.util.List;

/**
 * The people's rows, each tagged with its OrgPeople (R.id.data) and its holder (R.id.holder); the
 * check box shows in multi-choice only.
 */
public class FavoritesPeopleAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<OrgPeople> mPeople;
    private final boolean mMultiChoice;

    public FavoritesPeopleAdapter(Context context, List<OrgPeople> people, boolean multiChoice) {
        mContext = context;
        mPeople = people;
        mMultiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        return mPeople.size();
    }

    @Override
    public OrgPeople getItem(int position) {
        return mPeople.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mPeople.get(position).getPersonId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh rows get a holder; recycled rows keep the one set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.co_org_item_people_favorites, parent, false);
            convertView.setTag(R.id.holder, new PeopleViewHolder(convertView));
        }
        PeopleViewHolder holder = (PeopleViewHolder) convertView.getTag(R.id.holder);
        OrgPeople people = getItem(position);
        // Retagged on every bind, because a recycled row may have shown another person.
        convertView.setTag(R.id.data, people);
        holder.name.setText(people.getPersonName());
        holder.checked.setVisibility(mMultiChoice ? View.VISIBLE : View.GONE);
        // Set even while the box is hidden, so a recycled row never keeps an old check state.
        holder.checked.setChecked(people.isSelect());
        return convertView;
    }
}
