/*
 * Supplies the team tiles for a FancyCoverFlow carousel. Each tile shows a team crest loaded by
 * Picasso, the team name in uppercase white condensed text, and a check mark on the selected
 * index. Views are inflated and sized once, with different proportions on phones and tablets.
 * Reused views have their children looked up again by id on each call.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.SelectTeamActivity;
import com.dalnenia.copaamerica.fancycoverflow.FancyCoverFlow;
import com.dalnenia.copaamerica.fancycoverflow.FancyCoverFlowAdapter;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.Utils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoverFlowAdapter extends FancyCoverFlowAdapter {

    /**
     * -1 means no tile carries the check mark; setSelected and setListAllTeam only store values,
     * so visible tiles change only when redrawn.
     */
    private int selected = -1;
	private List<Favorite> listAllTeam;
	private final LayoutInflater inflater;

	private final SelectTeamActivity activity;

	private boolean isDebug = Utils.isDebug;

	public CoverFlowAdapter(SelectTeamActivity activity, List<Favorite> listAllTeam) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listAllTeam = listAllTeam;
	}

	@Override
	public int getCount() {
		return listAllTeam.size();
	}

	@Override
	public Favorite getItem(int i) {
		return listAllTeam.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		ImageView imageView = null;
		TextViewCustom textView = null;
		ImageView coverView_check = null;
		View view = null;
		// Reused views keep the layout params and text styling set when they were inflated, so
		// only the children are located here.
		if (reuseableView != null) {
			view = reuseableView;
			imageView = (ImageView) view.findViewById(R.id.coverView_image);
			textView = (TextViewCustom) view.findViewById(R.id.coverView_text);
			coverView_check = (ImageView) view.findViewById(R.id.coverView_check);
		} else {

			view = inflater.inflate(R.layout.coverflow, viewGroup, false);

			imageView = (ImageView) view.findViewById(R.id.coverView_image);
            coverView_check = (ImageView) view.findViewById(R.id.coverView_check);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (!activity.IS_TABLET) {
				// Crest height is 0.67 of its width: if calcSize(40.0) returned 300, the image
				// would be 300 by 201, since (int)(300 * 0.67F) truncates to 201. Tablets use
				// calcSize(30.0) plus a top margin from calcSizeH(12.0).
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(activity.calcSize(40.0), (int) (activity.calcSize(40.0) * 0.67F)));
				view.setLayoutParams(new FancyCoverFlow.LayoutParams(activity.calcSize(40.0), ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.calcSize(30.0), (int) (activity.calcSize(30.0) * 0.67F));
				params.setMargins(0, activity.calcSizeH(12.0), 0, 0);
				imageView.setLayoutParams(params);
				FancyCoverFlow.LayoutParams coverParams = new FancyCoverFlow.LayoutParams(activity.calcSize(30.0), ViewGroup.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(coverParams);
			}

			textView = (TextViewCustom) view.findViewById(R.id.coverView_text);
			textView.setTextColor(Color.WHITE);
			textView.setType(TextViewCustom.CONDENSED);
		}
		// The crest URL gets "?" plus getUrlTimeLife(48) appended as a query string. Picasso keys
		// its cache by the full URL, so a changed suffix makes it fetch the crest again instead of
		// reusing the cached one.
		Picasso.with(activity).load(listAllTeam.get(i).getImageEscudo() + "?" + ServiceManager.getInstance(activity.getApplicationContext()).getUrlTimeLife(48)).into(imageView);
		assert textView != null;
		textView.setText(listAllTeam.get(i).getNameTeam().toUpperCase());
        // Both branches set visibility, so a reused tile drops the mark of its previous index.
        if(selected == i){
            coverView_check.setVisibility(View.VISIBLE);
        } else {
            coverView_check.setVisibility(View.INVISIBLE);
        }

		return view;
	}

	public List<Favorite> getListAllTeam() {
		return listAllTeam;
	}

	public void setListAllTeam(List<Favorite> listAllTeam) {
		this.listAllTeam = listAllTeam;
	}

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
