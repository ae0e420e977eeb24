/*
 * Lists the custom category names, each with its phrase count and an edit and a delete button. The
 * names are a copy taken from the shared category store by refreshKeys, which runs on construction
 * and again on every notifyDataSetChanged. Each row's buttons carry the row position as their tag,
 * and this adapter is their click listener. Edit opens CustomCategoryEditActivity with the
 * category name. Delete first remembers the name in deletingKey and asks for confirmation, and the
 * dialog's OK callback then deletes that category and refreshes the list.
 */
package com.dev.games.phraseparty.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.activities.CustomCategoryEditActivity;
import com.dev.games.phraseparty.utils.Constants;
import com.facebook.android.R;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter implements View.OnClickListener,
		DialogInterface.OnClickListener {

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<String> categoryKeys;
	private Common common;
	/**
	 * Category picked by the last delete tap; the dialog callback reads it after the user
	 * confirms, so only the most recent choice is kept.
	 */
	private String deletingKey;

	/**
	 * Replaces the key list with a new copy of all category names, so changes in the store appear
	 * here only after this runs.
	 */
	public void refreshKeys() {
		this.categoryKeys = new ArrayList<String>();
		this.categoryKeys.addAll(common.getCustomCategories()
				.getAllCategories());
	}

	public CategoryListAdapter(Context c, Common pCommon) {
		this.mInflater = LayoutInflater.from(c);
		this.common = pCommon;
		this.context = c;
		refreshKeys();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Refreshing before super matters: the redraw that follows calls getCount and getView,
		// which must see the new keys and not index a category that was just deleted.
		this.refreshKeys();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categoryKeys.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and a row is inflated only when none is supplied.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.categorylistrow, null);
		}
		Integer pos = new Integer(position);
		String key = categoryKeys.get(position);
		ArrayList<String> cat = common.getCustomCategories()
				.getPhrasesForCategory(key);
		

		TextView text = (TextView) convertView
				.findViewById(R.id.CategoryListRowText);
		// For example, a category "Animals" holding 12 phrases reads "Animals ( 12 phrases )".
		text.setText(key + " ( " + cat.size() + " phrases )");

		Button editButton = (Button) convertView
				.findViewById(R.id.CategoryListEditButton);
		editButton.setOnClickListener(this);
		// The tag is set again on every bind, so a recycled button always points at the row it now
		// shows.
		editButton.setTag(pos);

		Button deleteButton = (Button) convertView
				.findViewById(R.id.CategoryListDeleteButton);
		deleteButton.setOnClickListener(this);
		deleteButton.setTag(pos);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView gives the row position, which indexes the current key list.
		Integer pos = (Integer) v.getTag();
		String key = categoryKeys.get(pos);

		if (v.getId() == R.id.CategoryListDeleteButton) {
			this.deletingKey = key;
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle("Warning");
			alertDialog
					.setMessage("If you delete this category, all phrases will also be deleted. This cannot be undone. Are you sure?");
			// Both dialog buttons report to this adapter; only the positive one acts, and Cancel
			// just closes the dialog.
			alertDialog.setButton("OK", this);
			alertDialog.setButton2("Cancel", this);
			alertDialog.show();
		}else if (v.getId() == R.id.CategoryListEditButton) {
			Intent myIntent = new Intent(context,
					CustomCategoryEditActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			myIntent.putExtra(Constants.PARAM_CATEGORY, key);
			context.startActivity(myIntent);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) { //OK was clicked
        	this.common.getCustomCategories().deleteCategory(deletingKey);
        	// Goes through the override above, which rebuilds the key list before the redraw.
        	notifyDataSetChanged();
        }
	}

}
