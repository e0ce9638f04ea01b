/*
 * Builds the rows of a slide menu from a list of MenuElement entries. Each row shows the element's
 * title and picto, with its badge hidden. A click can start a share or profile task, can show a
 * toast, and always asks the activity to show the fragment built from that element.
 */
package com.galrolix.laporte.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuSectionHelpProfile;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.laporte.R;
import com.galrolix.laporte.utils.LPTResources;

import java.util.List;

public class SlideViewMenuAdapter extends GalrolixListAdapter<MenuElement>{
	
	/**
	 * Same list reference that was passed to the superclass; getView reads rows from it by
	 * position.
	 */
	private final List<MenuElement> menuElements;

	public SlideViewMenuAdapter(BaseActivity context, List<MenuElement> values, ImageModel imageModel) {
		super(context, values, imageModel);
		
		this.menuElements = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MenuElement element = menuElements.get(position);
	    
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated on every call and convertView is never reused, so each row starts
	    // from the layout's default state.
	    View rowView = inflater.inflate(R.layout.slide_menu_section, parent, false);
	    
	    GalrolixTextView textView = rowView.findViewById(R.id.tvSlide);
	    ImagePictoView imageView = rowView.findViewById(R.id.iv_image_picto);
	    textView.setText(menuElements.get(position).getTitle());
	    
	    imageView.applyPictoConf(menuElements.get(position).getPictoConfiguration());
	    // Every picto is drawn in black whatever colour its configuration carries.
	    imageView.setPictoTextColor(Color.BLACK);
	    
	    rowView.findViewById(R.id.tvBadge).setVisibility(View.GONE);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share task and the profile task are chosen by instanceof. The toast test
                // below compares exact classes instead, so a subclass of either section passes
                // here but does not count as excluded there.
                if (element instanceof MenuSectionRecommend) {

                    ShareTask shareTask = new ShareTask(context, ShareTask.ContentType.APPLICATION, false, null);
                    shareTask.executeAsync(null);
                }

                if (element instanceof MenuSectionHelpProfile) {
                    try {
                        // The element's parameter must be a Long profile id. A parameter of
                        // another type fails the cast and ends up in the catch, and no profile is
                        // shown.
                        ShowProfileTask task = new ShowProfileTask((Long) element.getParameter(), null, context);
                        task.executeAsync(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The toast appears only for elements with no fragment class that are not exactly
                // a recommend or help-profile section. It is built from the two menu strings
                // around the quoted title.
                if (element.getFragmentClass() == null
                        && !element.getClass().equals(MenuSectionRecommend.class)
                        && !element.getClass().equals(MenuSectionHelpProfile.class)) {

                    Toast.makeText(SlideViewMenuAdapter.this.getContext(),
                            LPTResources.StringResources.MENU_TOAST_BEGIN + " \"" + element.getTitle() + "\" " + LPTResources.StringResources.MENU_TOAST_END,
                            Toast.LENGTH_LONG).show();
                }

                // Runs after every branch above, including the share and profile tasks. The
                // fragment is always created from the element and shown with both flags true.
                SlideViewMenuAdapter.this.getContext().showFragment(SlideViewMenuAdapter.this.getContext().instanciateFragment(element), true, true);
            }
        });
	    
	    return rowView;
	}
	
	
}
