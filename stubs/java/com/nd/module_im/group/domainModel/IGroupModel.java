// Stand-in for the IM module's group model: what the host asks of a kind of group.
package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;

import org.json.JSONObject;

import rx.Observable;

public interface IGroupModel {
    void enterChatUI(Context context);

    void enterSettingUI(Context context);

    void enterSettingUIForResult(Activity activity);

    Class<?> getChatFragmentClass();

    Observable<Pair<Boolean, CharSequence>> getSysMsgContentSupplier(Context context, String subType, JSONObject contentJson);
}
