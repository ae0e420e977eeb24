/*
 * Binds each cursor row to a row layout the way SimpleCursorAdapter does, with two changes for a
 * purchase list. A Button gets the column text as its tag and the shared click listener, and it is
 * shown only when that text is in Consts.USABLE_PURCHASES. A TextView fed by the first mapped
 * column shows a localized product name in place of the raw id.
 */
package com.dev.games.phraseparty.purchasing;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.facebook.android.R;

public class ButtonCursorAdapter extends SimpleCursorAdapter {
	/**
	 * The column and view arrays are kept here because bindView is overridden and indexes them in
	 * parallel.
	 */
	private Context context;
	private String[] mFromColumns;
    private int[] mToViews;
    private View.OnClickListener listener;
	
	public ButtonCursorAdapter(Context context, View.OnClickListener listener, int layout,Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.context = context;
		mFromColumns = from;
        mToViews = to;
        this.listener = listener;
	}
	
	/**
	 * Unmatched ids, null included, fall through to "Unknown Product", because each equals call is
	 * made on the literal.
	 */
	private String getProductNameForId(String id){
		String label = "Unknown Product";
		if ("paidupgrade".equals(id)){
			label = context.getString(R.string.product_upgrade);
		}
		else if ("adult".equals(id)){
			label = context.getString(R.string.product_adult);
		}
		else if ("twilight".equals(id)){
			label = context.getString(R.string.product_twilight);
		}
		else if ("christmas".equals(id)){
			label = context.getString(R.string.product_christmas);
		}
		else if ("america".equals(id)){
			label = context.getString(R.string.product_america);
		}
		else if ("college".equals(id)){
			label = context.getString(R.string.product_college);
		}
		else if ("streets".equals(id)){
			label = context.getString(R.string.product_streets);
		}
		return label;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// mFromColumns[i] feeds mToViews[i], so the two arrays must have matching lengths.
		for (int i = 0; i < mToViews.length; i++) {
			final View v = view.findViewById(mToViews[i]);
			// Views that are missing from this row's layout are skipped.
			if (v != null) {
				String text = cursor.getString(cursor.getColumnIndex(mFromColumns[i]));
				if (text == null) {
					text = "";
				}

				if (v instanceof Button) {
					// The tag holds the row's value, so a single listener can serve every row by
					// reading getTag().
					v.setTag(text);
					v.setOnClickListener(listener);
					
					//only show buttons for stuff that can be bought
					if (Consts.USABLE_PURCHASES.contains(text)){
						v.setVisibility(View.VISIBLE);
					}
					else{
						// INVISIBLE rather than GONE keeps the button's space, so rows stay
						// aligned.
						v.setVisibility(View.INVISIBLE);
					}
				} 
				else if (v instanceof TextView) {
					// Only index 0 is mapped; for example, "adult" there shows
					// R.string.product_adult, while the same text in another column shows as is.
					if (i == 0){
						//first label control is the product id, hack to make it prettier
						setViewText((TextView) v, getProductNameForId(text));
					}
					else{
						setViewText((TextView) v, text);
					}
				} 
				else if (v instanceof ImageView) {
					setViewImage((ImageView) v, text);
				} 
				else {
					// Any other view type stops the bind with an exception.
					throw new IllegalStateException(v.getClass().getName() +
		                " is not a " +
		                " view that can be bounds by this SimpleCursorAdapter");
		        }
			}
		}
	}
}
