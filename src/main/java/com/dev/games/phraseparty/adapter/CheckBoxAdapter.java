/*
 * Shows one checkbox per string value and records which row positions are checked in checkedRows.
 * getView restores each box from checkedRows, and the change listener updates it, so the selection
 * lives in that list and not in the recycled widgets. Callers read or replace the selection
 * through the getter and setter, which hand over the live list itself.
 */
package com.dev.games.phraseparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.facebook.android.R;

import java.util.ArrayList;

public class CheckBoxAdapter extends BaseAdapter implements Filterable, CompoundButton.OnCheckedChangeListener {

	private LayoutInflater mInflater;
	private ArrayList<String> values;
	/**
	 * Positions of checked rows, kept in the order they were checked.
	 */
	private ArrayList<Integer> checkedRows = new ArrayList<Integer>();
	
	
	public ArrayList<Integer> getCheckedRows() {
		return checkedRows;
	}

	public void setCheckedRows(ArrayList<Integer> checkedRows) {
		this.checkedRows = checkedRows;
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}
	
	public CheckBoxAdapter(Context c,ArrayList<String> pValues) {
		this.mInflater = LayoutInflater.from(c);
		this.values = pValues;
	}
	@Override
	public int getCount() {
		return values.size();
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
			convertView = mInflater.inflate(R.layout.advancedcategoryrow, null);
		}
		Integer pos = new Integer(position);
		CheckBox box = (CheckBox) convertView.findViewById(R.id.CategoryCheckbox);
		box.setTag(pos);
		// Detaching the listener keeps setChecked from calling onCheckedChanged. Without it,
		// restoring a checked row would find pos already in the list and take the else branch,
		// removing it.
		box.setOnCheckedChangeListener(null);
		box.setChecked(checkedRows.contains(pos));
		box.setOnCheckedChangeListener(this);
		box.setText(values.get(position));
		return convertView;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer pos = (Integer)buttonView.getTag();
		// The contains check keeps a position from being added twice.
		if(isChecked && !checkedRows.contains(pos)) {
			checkedRows.add(pos);
		} else {
			// pos is an Integer, so this removes the matching value rather than the element at
			// that index; removing an absent value does nothing.
			checkedRows.remove(pos);			
		}
	}
	
	@Override
	public Filter getFilter() {
		return null;
	}
	
	
}
