/*
 * Adapts a list of group titles and a map from each title to its children for an expandable list.
 * Group positions index into titles, and each group's children are looked up in the map by that
 * title. A title with no map entry shows as an empty group. A null convertView is inflated from
 * the group or child layout; otherwise the recycled view is reused and only its text and icon are
 * rebound.
 */
package de.ixdelix.memorymatch.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.ixdelix.memorymatch.R;
import de.ixdelix.memorymatch.model.LanguageModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The settings list: one group per title, whose children are the LanguageModels that childrenMap
 * holds for that title, shown with their icon and text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used only to get a LayoutInflater when a row has no view to recycle.
	 */
	private Context mContext;
	/**
	 * Order fixes group positions; each entry is also the key into childrenMap.
	 */
	private List<String> titles;
	private Map<String, List<LanguageModel>> childrenMap;

	/**
	 * The language and contact lists are the ones childrenMap holds under their titles.
	 */
	public ExpandableListAdapter(Context c, List<String> titles,
			List<LanguageModel> languageModelsList, List<LanguageModel> contactUsText,
			Map<String, List<LanguageModel>> childrenMap) {
		mContext = c;
		this.titles = titles;
		this.childrenMap = childrenMap;
	}

	// A title without an entry in the map has no children.
	private List<LanguageModel> children(int groupPosition) {
		// Looked up by title text, so two groups with equal titles share one children list.
		List<LanguageModel> children = childrenMap.get(titles.get(groupPosition));
		return children == null ? Collections.<LanguageModel>emptyList() : children;
	}

	public int getGroupCount() {
		return titles.size();
	}

	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Only the child position is returned, so children in different groups share ids; with
	 * hasStableIds false the list does not rely on them.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The cast on the next line assumes the group layout's root view is a TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.settings_group, parent, false);
		}
		((TextView) convertView).setText(titles.get(groupPosition));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.settings_child, parent, false);
		}
		// The model is fetched again on every bind, so a recycled view shows the current icon
		// after setIcon changes it.
		LanguageModel child = children(groupPosition).get(childPosition);
		// setImageResource(0) clears the icon.
		((ImageView) convertView.findViewById(R.id.child_icon)).setImageResource(child.getIcon());
		((TextView) convertView.findViewById(R.id.child_text)).setText(child.getLanguage());
		return convertView;
	}

	/**
	 * Returning true lets taps on every child reach the list's child click listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
