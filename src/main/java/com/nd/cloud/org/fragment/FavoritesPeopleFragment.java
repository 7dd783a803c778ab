/*
 * Shows a list of people loaded for department id 0 and lets the user select or deselect them for
 * a host selection listener. onCreateView inflates the layout, finds the list and wires it; a
 * background task then fetches the people through the selection listener and hands them back on
 * the main thread. The result replaces both the data source and the adapter. Each item click flips
 * the person's selection flag, updates the row's checkbox and reports the change to the listener.
 * In single-choice mode every click also completes the selection.
 */
package com.nd.cloud.org.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.adapter.FavoritesPeopleAdapter;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.cloudorg_sdk.R;

import java.util.List;

public class FavoritesPeopleFragment extends AbstractPeopleFragment
{
    private ListView mLvFavoritesPeople;
    private List<OrgPeople> mListDataSource;
    private FavoritesPeopleAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout's root attributes are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.co_org_fragment_people_favorites, null);
        findComponent(rootView);
        initComponent();
        return rootView;
    }

    void findComponent(View rootView)
    {
        // Must run before initComponent, which uses this list.
        mLvFavoritesPeople = (ListView) rootView.findViewById(R.id.lv_favoritesPeople);
    }

    void initComponent()
    {
        mLvFavoritesPeople.setOnItemClickListener(mOnItemClickListener);

        // Loading runs off the main thread; the list has no adapter until the result is posted
        // back.
        ThreadUtil.runBackground(new QueryUndistributedPeople());
    }

    @Override
    public BaseAdapter getMemberAdapter()
    {
        // Returns null until the background load has finished.
        return mAdapter;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Rows carry their person and view holder as view tags, so clicks use those instead of
            // the position.
            OrgPeople orgPeople = (OrgPeople) view.getTag(R.id.data);
            orgPeople.setSelect(!orgPeople.isSelect());

            PeopleViewHolder holder = (PeopleViewHolder) view.getTag(R.id.holder);
            boolean select = orgPeople.isSelect();
            holder.checked.setChecked(select);

            if (select)
            {
                getOnPeopleSelectedListener().onSelectPeople(orgPeople);
            } else
            {
                getOnPeopleSelectedListener().onRemovePeople(orgPeople);
            }

            // In single-choice mode each click, even one that deselects, finishes the selection at
            // once.
            if (!isMultiChoice())
            {
                getOnPeopleSelectedListener().onPeopleSelectedComplete();
            }
        }
    };

    class QueryUndistributedPeople implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                final List<OrgPeople> ret = getOnPeopleSelectedListener().getPeoplesByDepId(0L);
                ThreadUtil.runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null activity means the fragment was detached while loading, so the
                        // result is dropped.
                        if (getActivity() != null)
                        {
                            mListDataSource = ret;
                            mAdapter = new FavoritesPeopleAdapter(getActivity(), ret, isMultiChoice());
                            mLvFavoritesPeople.setAdapter(mAdapter);
                        }
                    }
                });
            } catch (Exception t)
            {
                // Failures only show a toast and print the trace, so the list stays without an
                // adapter.
                GlobalToast.showToast(getActivity(), t.getMessage(), Toast.LENGTH_SHORT);
                t.printStackTrace();
            }
        }
    }
}
