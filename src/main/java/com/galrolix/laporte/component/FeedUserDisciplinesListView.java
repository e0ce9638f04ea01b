/*
 * Lists a profile's disciplines on a slide page. bind gets them from getListDisciplines, which
 * reads the section configuration of the profile's type and copies the profile's public friends
 * for each PUBLIC_SUBSCRIBERS section. An empty result shows a message; otherwise the list view
 * gets a SlideViewProfileAdapter. init must run before bind, since it looks up the list view and
 * image model that bind uses. load and the state and refresh hooks do nothing, so the page shows
 * only what the profile held when it was passed in.
 */
package com.galrolix.laporte.component;

import android.widget.ListView;

import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.laporte.R;
import com.galrolix.laporte.adapter.SlideViewProfileAdapter;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class FeedUserDisciplinesListView extends SlidePageView { 
	private ListView lvDisciplines;

	/**
	 * Taken from the fragment in init and handed to the adapter.
	 */
	private ImageModel imageModel;
	/**
	 * Supplies the type used to find the configuration and the friends listed, and is also passed
	 * to the adapter.
	 */
	private Profile profile;
	
	public FeedUserDisciplinesListView( SlidePagerFragment fragment, Profile profile) {
		super(fragment);
		this.profile = profile;
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.disciplines_user_view;
	}

	@Override
	public void init() {
		lvDisciplines = getView().findViewById(R.id.lvDisciplines);
		imageModel = this.fragment.getImageModel();
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {	
		List<ProfileSummary> listDisciplines = getListDisciplines();
		// An empty list shows the NO_DISCIPLINE message and sets no adapter.
		if(listDisciplines.isEmpty()){
			fragment.displayPageMessage(this, LPTResources.StringResources.NO_DISCIPLINE);
		}else{
			SlideViewProfileAdapter adapter = new SlideViewProfileAdapter(getActivity(), listDisciplines, imageModel, this.profile);
			lvDisciplines.setAdapter(adapter);
			// The page message is hidden only after the adapter has been set.
			fragment.hidePageMessage(this);
		}
	}

	@Override
	public void saveState() {
		
	}

	@Override
	public void restoreState() {
		
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	public void refreshItem(Long id) {
	}
	
	private List<ProfileSummary> getListDisciplines(){
		// The configuration is looked up by the profile's type and used without a null check, so
		// the type must have a configuration.
		ProfileTypeConfiguration typeConfig = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(this.profile.getType());
		List<ProfileTypeSection> sections = typeConfig.getSections();
		List<ProfileSummary> sectionProfiles = new ArrayList<ProfileSummary>();
		// Each PUBLIC_SUBSCRIBERS section appends the whole friend list again, and other section
		// types add nothing. For example, one such section and 3 public friends give 3 items; no
		// such section gives an empty list, and bind then shows the message.
		for(ProfileTypeSection section : sections){
			if(section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS){
				List<ProfileSummary> profiles = this.profile.getPublicFriends();
				for(ProfileSummary p : profiles){
					sectionProfiles.add(p);
				}
			}	
		}
		return sectionProfiles;
	}
}
