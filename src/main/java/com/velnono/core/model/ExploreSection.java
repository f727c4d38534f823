/*
 * Turns an explore-sections JSON object into an array of section items sorted by slot. Custom
 * sections are filled with the list that the second JSON object holds under the item's id.
 */
package com.velnono.core.model;

import java.util.Arrays;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ExploreSection {
	
	private ExploreSectionItem[] _sections;
	
	public ExploreSection(JSONObject explore_sections,JSONObject explore)
	{
		// Without an items key the array stays null and no sorting happens.
		JSONArray items = (JSONArray) explore_sections.get("items");
		
		if (items != null)
		{
			_sections = new ExploreSectionItem[items.size()];
			
			int i = 0;
			for(Object entry : items)
			{
				ExploreSectionItem item = new ExploreSectionItem((JSONObject) entry);
				_sections[i++] = item;
				
				if (item.get_type() == ExploreType.CUSTOM)
				{
					// A custom id missing from explore gives the item a null list.
					item.setCustomList((JSONArray) explore.get(item.getId()));
				}
			}
			
			//Sort array
			Arrays.sort(_sections, new Comparator<ExploreSectionItem>() {

				@Override
				public int compare(ExploreSectionItem lhs, ExploreSectionItem rhs) {

					// Sorts ascending by slot; for example slots 3, 1, 2 end up in the order 1, 2,
					// 3.
					return lhs.get_slot() - rhs.get_slot();
				}
			});
		}
	}

	public ExploreSectionItem[] get_sections() {
		return _sections;
	}

	public void set_sections(ExploreSectionItem[] _sections) {
		this._sections = _sections;
	}
}
