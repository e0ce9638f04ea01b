/*
 * Shows the publish menu for the target profile as a two-entry list dialog. Choosing status opens
 * a SendPostFragment for the target id as an activity for result; choosing image opens the picture
 * picker. The shared onCancelListener is wired to both the dialog and the picker, so backing out
 * of either goes through the same path.
 */
package com.galrolix.laporte.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PublishTaskLPT extends PublishTask{

	public PublishTaskLPT(BaseActivity context, ProfileSummary profile) {
		super(context, profile);
	}
	
	public PublishTaskLPT(BaseActivity context, Long profileId) {
		super(context, profileId);
	}
	
	public PublishTaskLPT(BaseActivity context, String key) {
		super(context, key);
	}
	
	@Override
	protected void generateDialog() {
		final List<String> itemsList = new ArrayList<String>();
		itemsList.add(Resources.StringResources.FEEDS_HEADER_STATUS);
		itemsList.add(Resources.StringResources.FEEDS_HEADER_IMAGE);
		// The array order fixes the which values below: 0 is status, 1 is image.
		final String[] itemsArray = itemsList.toArray(new String[itemsList.size()]);
		// Dialogs must be built and shown on Android's UI thread, hence the posted Runnable.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog alertDialog = Util.createListDialog(getContext(), itemsArray, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {
							SendPostFragment fragment = SendPostFragment.createFragment(getTargetId());
							// The result comes back under REQUEST_POST, which the activity uses to
							// tell this result apart.
							BaseActivity.showActivityForResult(getContext(), fragment, BaseActivity.REQUEST_POST);
							break;
						}
						case 1:
							// The picker gets the same cancel listener, so cancelling it counts
							// like cancelling the menu.
							getContext().showSelectPictureDialog(onCancelListener);
							break;
						}
					}
				});
				// Cancelling the menu (back key or outside touch) fires onCancelListener; a click
				// fires none.
				alertDialog.setOnCancelListener(onCancelListener);
				alertDialog.show();
			}
		});
	}
}
