/*
 * Checks the favorites list end to end. The fragment is attached to a Robolectric activity and
 * loads its people through the listener's getPeoplesByDepId. Each click on a row then flips the
 * row's check box and reports either a select or a remove, each followed by complete.
 */
package com.nd.cloud.org;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.fragment.AbstractPeopleFragment;
import com.nd.cloud.org.fragment.FavoritesPeopleFragment;
import com.nd.cloudoffice.cloudorg_sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavoritesPeopleFragmentTest extends OrgTestBase {

    @Test
    public void aRowClickTogglesThePersonAndTellsTheListener() throws Exception {
        // Records every listener call in order, so one assertion covers the whole sequence.
        List<String> heard = new ArrayList<>();
        FavoritesPeopleFragment fragment = new FavoritesPeopleFragment();
        fragment.setOnPeopleSelectedListener(new AbstractPeopleFragment.OnPeopleSelectedListener() {
            @Override
            public void onSelectPeople(OrgPeople people) {
                heard.add("select " + people.getPersonName());
            }

            @Override
            public void onRemovePeople(OrgPeople people) {
                heard.add("remove " + people.getPersonName());
            }

            @Override
            public void onPeopleSelectedComplete() {
                heard.add("complete");
            }

            @Override
            public List<OrgPeople> getPeoplesByDepId(long depId) throws IOException {
                heard.add("department " + depId);
                // Answers with the demo server's members of the requested department, loaded
                // through OrgBiz.
                return OrgBiz.WGetDepMembers(100, String.valueOf(depId), null, null, null, null, false, "LOrder", null, null).getData();
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before polling starts.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The member list loads off the main thread; polling for up to about three seconds waits
        // until the adapter is set.
        idleUntil(() -> fragment.getMemberAdapter() != null);

        ListView list = (ListView) activity.findViewById(R.id.lv_favoritesPeople);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the first row from the adapter so the test can hold its view holder and read the
        // check box.
        View row = list.getAdapter().getView(0, null, list);
        PeopleViewHolder holder = (PeopleViewHolder) row.getTag(R.id.holder);
        list.performItemClick(row, 0, 3);
        assertTrue(holder.checked.isChecked());
        // A second click on the same row undoes the first.
        list.performItemClick(row, 0, 3);
        assertFalse(holder.checked.isChecked());
        // The load asked for department 0 before any clicks; 王五 is the first row, selected and
        // then removed, with complete after each.
        assertEquals(List.of("department 0", "select 王五", "complete", "remove 王五", "complete"), heard);
    }
}
