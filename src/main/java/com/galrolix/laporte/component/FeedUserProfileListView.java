/*
 * Shows a user's about page: up to three description sections, a profile functions section, a
 * fifth section for the logged-in user's own profile, and a QR code button that opens a
 * MyBadgeViewerFragment. init looks up the views, wires the button, creates the functions header
 * and calls generateList. generateList hides each description section whose text is null or empty,
 * and otherwise renders the text as HTML under a fixed title. bind then adds the functions header
 * or hides section four, and sets section five's visibility from the login state. The constructor
 * marks the page loaded, and load and the state and refresh hooks do nothing.
 */
package com.galrolix.laporte.component;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.fragment.MyBadgeViewerFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.laporte.ActionHeader.ProfileUserFunctionsHeader;
import com.galrolix.laporte.R;

public class FeedUserProfileListView extends SlidePageView {

	private LinearLayout section1;
	private LinearLayout section2;
	private LinearLayout section3;
	private LinearLayout section4;
	private LinearLayout section5;
	private LinearLayout sectionFunctions;

	private GalrolixTextView title1;
	private GalrolixTextView title2;
	private GalrolixTextView title3;
	private GalrolixTextView title4;
	private GalrolixTextView title5;
	private GalrolixTextView desc1;
	private GalrolixTextView desc2;
	private GalrolixTextView desc3;
	Button btQrCode;

	/**
	 * Must be non-null, because generateList and the first check in bind read it directly.
	 */
	private Profile profile;
	/**
	 * Created in init and added to sectionFunctions in bind only when the profile has functions.
	 */
	private ProfileUserFunctionsHeader profileFunctionsHeader;

	public FeedUserProfileListView(SlidePagerFragment fragment, Profile profile) {
		super(fragment);
		this.profile = profile;
		// Marked loaded at construction because all its data comes from the profile passed in and
		// load fetches nothing.
		this.setLoaded(true);

	}

	@Override
	public int getLayoutId() {
		return R.layout.about_user_view;
	}

	@Override
	public void init() {
		section1 = getView().findViewById(R.id.llSection1);
		section2 = getView().findViewById(R.id.llSection2);
		section3 = getView().findViewById(R.id.llSection3);
		section4 = getView().findViewById(R.id.llSection4);
		section5 = getView().findViewById(R.id.llSection5);
		sectionFunctions = getView().findViewById(R.id.llSectionFunctions);

		title1 = getView().findViewById(R.id.tvSectionName1);
		title2 = getView().findViewById(R.id.tvSectionName2);
		title3 = getView().findViewById(R.id.tvSectionName3);
		title4 = getView().findViewById(R.id.tvSectionName4);
		title5 = getView().findViewById(R.id.tvSectionName5);
		desc1 = getView().findViewById(R.id.tvSectionDescription1);
		desc2 = getView().findViewById(R.id.tvSectionDescription2);
		desc3 = getView().findViewById(R.id.tvSectionDescription3);

		btQrCode = getView().findViewById(R.id.bt_qr_code);
		btQrCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.showActivity(fragment.getActivity(), new MyBadgeViewerFragment());
			}
		});

		profileFunctionsHeader = new ProfileUserFunctionsHeader(getActivity());

		// generateList uses the section, title and description views looked up above, so it runs
		// last.
		generateList();
	}

	@Override
	public void load() throws Exception {

	}

	@Override
	public void bind() {
		// A null function list and an empty one both take the else branch.
		if (this.profile.getProfileFunctions() != null && !this.profile.getProfileFunctions().isEmpty()) {
			this.profileFunctionsHeader.bind(this.fragment);
			this.profileFunctionsHeader.bindProperties(this.profile);
			sectionFunctions.addView(this.profileFunctionsHeader);
			sectionFunctions.setVisibility(View.VISIBLE);
		} else {
			// With no functions, section four is hidden and sectionFunctions keeps the visibility
			// set in its layout.
			section4.setVisibility(View.GONE);
		}

		// Section five shows only when a user is logged in and this profile's id, turned into a
		// string, equals the logged-in profile id. For example, id 42 matches only "42". Every
		// other case hides it, including a null profile or id.
		if (!LoginModel.getInstance().isLogged() || profile == null || profile.getProfileId() == null || !profile.getProfileId().toString().equals(LoginModel.getInstance().getProfileId())) {
			section5.setVisibility(View.GONE);
		} else {
			section5.setVisibility(View.VISIBLE);
		}
	}

	private void generateList() {
		String d1 = this.profile.getDescription();
		String d2 = this.profile.getDescription2();
		String d3 = this.profile.getDescription3();

		// A null or empty description hides the whole section, and sections two and three follow
		// the same rule.
		if (d1 == null || d1.isEmpty()) {
			section1.setVisibility(View.GONE);
		} else {
			title1.setText(R.string.about_user_section1_title);
			// Html.fromHtml renders markup in the description as formatting rather than showing
			// the tags as text.
			desc1.setText(Html.fromHtml(d1));
		}

		if (d2 == null || d2.isEmpty()) {
			section2.setVisibility(View.GONE);
		} else {
			title2.setText(R.string.about_user_section2_title);
			desc2.setText(Html.fromHtml(d2));
		}

		if (d3 == null || d3.isEmpty()) {
			section3.setVisibility(View.GONE);
		} else {
			title3.setText(R.string.about_user_section3_title);
			desc3.setText(Html.fromHtml(d3));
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
}
