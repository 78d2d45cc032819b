/*
 * Backs the game grid. For each position it holds the drawable to draw and whether the cell
 * accepts clicks, and it builds square image cells from these. PlayActivity writes shownIconIds
 * and calls setEnabled as cards are flipped. It then calls notifyDataSetChanged so that getView
 * redraws from these arrays.
 */
package de.ixdelix.memorymatch.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.ixdelix.memorymatch.R;

import java.util.ArrayList;

/*
 * Builds a adapter which represents a grid of images
 * 
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	int numberImages;
	int imageWidth;
	/**
	 * Public so the click handler can swap a position between the card back and its face directly.
	 */
	public Integer[] shownIconIds;
	Boolean[] clickableItems;
	
	/**
	 * Every cell starts face down (button6) and clickable. Both arrays get numberImages entries,
	 * which fixes what getCount returns.
	 */
	private void initArrays() {
		ArrayList<Integer> iconIdsList = new ArrayList<>();
		ArrayList<Boolean> clickableItemsList = new ArrayList<>();
		for(int i = 0; i < numberImages; i++) {
			iconIdsList.add(R.drawable.button6);
			clickableItemsList.add(true);
		}
		shownIconIds = iconIdsList.toArray(new Integer[iconIdsList.size()]);
		clickableItems = clickableItemsList.toArray(new Boolean[clickableItemsList.size()]);
	
	}
	
	public void setEnabled(int position, boolean enabled) {
		clickableItems[position] = enabled;
		System.out.println("testa set enabled..." + position + " " + enabled);
	}

	public ImageAdapter(Context c, int numberImages, int imageWidth) {
		mContext = c;
		this.numberImages = numberImages;
		this.imageWidth = imageWidth;
		initArrays();
	}
	
	/**
	 * GridView asks this per position only because areAllItemsEnabled returns false. A disabled
	 * position ignores clicks, which stops a face-up card from being picked again.
	 */
	@Override
	public boolean isEnabled(int position) {
		return clickableItems[position];
	}

	public int getCount() {
		return shownIconIds.length;
	}

	public Object getItem(int position) {
		return shownIconIds[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The first call for a cell builds a square view imageWidth pixels on a side. Recycled views
	 * keep their size and background, so only the image is set again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,
					imageWidth));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(1, 1, 1, 1);
			imageView.setBackgroundResource(R.drawable.view_shape);
		} else {
			imageView = (ImageView) convertView;
		}

		// This draws the entry from shownIconIds: button6 from initArrays, or the face that the
		// click handler stores there while the card is shown.
		imageView.setImageResource(shownIconIds[position]);
		return imageView;
	}

}
