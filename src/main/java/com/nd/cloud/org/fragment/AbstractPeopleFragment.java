package com.nd.cloud.org.fragment;

import android.app.Fragment;
import android.widget.BaseAdapter;

import com.nd.cloud.org.entity.OrgPeople;

import java.io.IOException;
import java.util.List;

/**
 * A list of people to choose from; the screen that shows it hands in the listener and the choice mode.
 */
public abstract class AbstractPeopleFragment extends Fragment {
    private OnPeopleSelectedListener mOnPeopleSelectedListener;
    private boolean mMultiChoice;

    public void setOnPeopleSelectedListener(OnPeopleSelectedListener listener) {
        mOnPeopleSelectedListener = listener;
    }

    public void setMultiChoice(boolean multiChoice) {
        mMultiChoice = multiChoice;
    }

    public OnPeopleSelectedListener getOnPeopleSelectedListener() {
        return mOnPeopleSelectedListener;
    }

    public boolean isMultiChoice() {
        return mMultiChoice;
    }

    public abstract BaseAdapter getMemberAdapter();

    public interface OnPeopleSelectedListener {
        void onSelectPeople(OrgPeople people);

        void onRemovePeople(OrgPeople people);

        void onPeopleSelectedComplete();

        /** Called in the background. */
        List<OrgPeople> getPeoplesByDepId(long depId) throws IOException;
    }
}
