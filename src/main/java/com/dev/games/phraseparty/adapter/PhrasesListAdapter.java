/*
 * Lists the phrases of one custom category, each with a delete button. It keeps no copy: getCount
 * and getView fetch the phrase list from the shared store on every call, so any change shows at
 * the next redraw. A delete removes the phrase at the tapped row's position, redraws, and then
 * saves all phrases.
 */
package com.dev.games.phraseparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dev.games.phraseparty.Common;
import com.facebook.android.R;

import java.util.ArrayList;

public class PhrasesListAdapter extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater mInflater;
	private Context context;
	private String category;
	private Common common;
	
	public PhrasesListAdapter(Context c, Common pCommon,String pCategory) {
		this.mInflater = LayoutInflater.from(c);
		this.common = pCommon;
		this.context = c;
		this.category = pCategory;
	}
	
	@Override
	public int getCount() {
		return getPhrases().size();
	}
	
	
	/**
	 * Fetched again on each call instead of being cached, so it always reflects the store.
	 */
	public ArrayList<String> getPhrases() {
		return common.getCustomCategories().getPhrasesForCategory(category);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.customphraserow, null);
		}
		Integer pos = new Integer(position);


		TextView text = (TextView) convertView
				.findViewById(R.id.PhraseListRowText);
		text.setText(getPhrases().get(pos));
		
		Button deleteButton = (Button) convertView
		.findViewById(R.id.PhraseListDeleteButton);
		deleteButton.setOnClickListener(this);
		// Row position as tag, read back in onClick to choose which phrase to delete.
		deleteButton.setTag(pos);		

		return convertView;
	}


	@Override
	public void onClick(View v) {
		Integer pos = (Integer) v.getTag();

		if (v.getId() == R.id.PhraseListDeleteButton) {
			// The store is changed before notifyDataSetChanged so the redraw sees the shorter
			// list; savePhrases then writes the change out.
			common.getCustomCategories().deletePhraseFromCategory(category, pos);
			notifyDataSetChanged();
			common.savePhrases();
		}
	}

}
