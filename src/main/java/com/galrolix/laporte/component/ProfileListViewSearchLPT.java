/*
 * A profile search list that passes its constructor arguments unchanged to the parent and changes
 * only the cell type, returning SearchProfileFullCellLPT from getProfileBaseCell.
 */
package com.galrolix.laporte.component;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.ProfileListViewSearch;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.adapter.cell.SearchProfileFullCellLPT;

public class ProfileListViewSearchLPT extends ProfileListViewSearch {
	public ProfileListViewSearchLPT(SlidePagerFragment fragment, String profileTypeKey, boolean showMap) {
		super(fragment, profileTypeKey, showMap);
	}
	/**
	 * Adds the text-search flag and a parent list key to the arguments of the shorter constructor.
	 */
	public ProfileListViewSearchLPT(SlidePagerFragment fragment, String profileTypeKey, boolean showMap, boolean textSearch, String parentProfileListKey) {
		super(fragment, profileTypeKey, showMap, textSearch, parentProfileListKey);
	}
	@Override
	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		return SearchProfileFullCellLPT.class;
	}
}
