/*
 * Feeds an ExpandableListView whose groups are language names and whose children are category
 * names, each drawn as a CheckBox. Every bind reads the selected set from VideoDB to decide the
 * tick. Every click writes the new state back through onCategoryToggled, which then tells the
 * server when a Google account exists. The database is the only shared state, so the tick always
 * follows what was last stored rather than what the recycled view showed.
 */
package com.solletor.komediruleti.presentation.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solletor.komediruleti.datamodel.VideoDB;
import com.solletor.komediruleti.presentation.list.GridActivity;
import com.solletor.komediruleti.restclient.RequestClient;
import com.solletor.videoapp.R;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Language groups with one CheckBox per category. A box is checked when VideoDB holds the category
 * as selected; toggling it stores the choice and, for a signed-in user, sends it to the server.
 */
public class ExpListViewAdapterWithCheckbox extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<String> mHeaders;
    /**
     * Must hold a list for every header, or getChildrenCount and getChild throw on the missing
     * key.
     */
    private final HashMap<String, List<String>> mChildren;

    public ExpListViewAdapterWithCheckbox(Context context, List<String> headers, HashMap<String, List<String>> children) {
        mContext = context;
        mHeaders = headers;
        mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(mHeaders.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mHeaders.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mChildren.get(mHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, and hasStableIds reports false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_group, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The list_item layout's root must be a CheckBox, as the cast below expects.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        }
        final String language = getGroup(groupPosition);
        final String category = getChild(groupPosition, childPosition);
        final CheckBox checkBox = (CheckBox) convertView;
        checkBox.setText(category);
        VideoDB db = new VideoDB(mContext).open();
        // Set on every bind because a recycled CheckBox still carries the tick of the row it last
        // showed.
        checkBox.setChecked(db.fetchSelectedCategories().contains(category));
        db.close();
        // Replaced on every bind so a recycled box reports the language and category of its
        // current row.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its state before the click listener runs, so isChecked is
                // already the new choice.
                onCategoryToggled(language, category, checkBox.isChecked());
            }
        });
        return convertView;
    }

    private void onCategoryToggled(String language, String category, boolean checked) {
        VideoDB db = new VideoDB(mContext).open();
        // Stored before any network call, so the local choice holds even if the server never hears
        // of it.
        db.createOrUpdateCategoryEntry(language, category, checked);
        db.close();

        // Without a Google account the change stays local only.
        String email = new GridActivity().getUserEmail();
        if (email == null) {
            return;
        }
        // Both outcomes are ignored; nothing retries or reverts the local entry.
        Callback<Response> callback = new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        if (checked) {
            RequestClient.getApiService().addUserCategory(email, category, callback);
        } else {
            RequestClient.getApiService().deleteUserCategory(email, category, callback);
        }
    }
}
