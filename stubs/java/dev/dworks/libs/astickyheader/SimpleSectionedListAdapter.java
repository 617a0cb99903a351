/*
 * Stand-in for SimpleSectionedListAdapter of the "astickyheader" library (dev.dworks.libs), which
 * no registry serves. This is not the real library: a small replacement that wraps a base adapter
 * and inserts a header row (the given layout, its TextView showing the section title) before the
 * base row at each section's first position.
 */
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

public class SimpleSectionedListAdapter extends BaseAdapter {

	public static class Section {
		int firstPosition;
		int sectionedPosition;
		CharSequence title;

		public Section(int firstPosition, CharSequence title) {
			this.firstPosition = firstPosition;
			this.title = title;
		}
	}

	private final LayoutInflater inflater;
	private final BaseAdapter baseAdapter;
	private final int sectionResourceId;
	private final int headerTextViewResId;
	private final SparseArray<Section> sections = new SparseArray<Section>();

	public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId, int headerTextViewResId) {
		this.inflater = LayoutInflater.from(context);
		this.baseAdapter = baseAdapter;
		this.sectionResourceId = sectionResourceId;
		this.headerTextViewResId = headerTextViewResId;
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setSections(Section[] newSections) {
		sections.clear();
		Section[] sorted = newSections.clone();
		Arrays.sort(sorted, new Comparator<Section>() {
			@Override
			public int compare(Section a, Section b) {
				return a.firstPosition - b.firstPosition;
			}
		});
		int offset = 0;
		for (Section section : sorted) {
			section.sectionedPosition = section.firstPosition + offset;
			sections.append(section.sectionedPosition, section);
			offset++;
		}
		notifyDataSetChanged();
	}

	private boolean isSectionHeaderPosition(int position) {
		return sections.get(position) != null;
	}

	private int sectionedPositionToPosition(int sectionedPosition) {
		int offset = 0;
		for (int i = 0; i < sections.size(); i++) {
			if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
				break;
			}
			offset++;
		}
		return sectionedPosition - offset;
	}

	@Override
	public int getCount() {
		return baseAdapter.getCount() + sections.size();
	}

	@Override
	public Object getItem(int position) {
		return isSectionHeaderPosition(position) ? sections.get(position)
				: baseAdapter.getItem(sectionedPositionToPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position)
				: baseAdapter.getItemId(sectionedPositionToPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return baseAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeaderPosition(position) ? getViewTypeCount() - 1
				: baseAdapter.getItemViewType(sectionedPositionToPosition(position));
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeaderPosition(position)
				&& baseAdapter.isEnabled(sectionedPositionToPosition(position));
	}

	@Override
	public boolean hasStableIds() {
		return baseAdapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isSectionHeaderPosition(position)) {
			return baseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
		}
		View view = convertView != null ? convertView : inflater.inflate(sectionResourceId, parent, false);
		((TextView) view.findViewById(headerTextViewResId)).setText(sections.get(position).title);
		return view;
	}
}
