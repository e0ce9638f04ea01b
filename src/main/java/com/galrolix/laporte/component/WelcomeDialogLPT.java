/*
 * Shows a welcome dialog where the user picks skill profiles to follow. load fetches the skills
 * profile list and retries once through the private service if nothing comes back. bind then shows
 * the list in subscription mode. bind relies on init and load having run first. Both buttons save
 * the follow changes asynchronously, and the dialog is cancelled once saving succeeds.
 */
package com.galrolix.laporte.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.WelcomeDialog;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.SetFriendshipsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.R;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

public class WelcomeDialogLPT extends WelcomeDialog {

    private ListView listView;
    private Button buttonValid;
    private ProfileListAdapter profileListAdapter;
    private ProfileList profileList;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_welcome_lpt;
    }

    /**
     * Defaults to a visible bar button and no cancel listener.
     */
    public WelcomeDialogLPT(Context context) {
        this(context, false, null);
    }

    public WelcomeDialogLPT(Context context, boolean isBarButtonHidden, DialogInterface.OnCancelListener onCancelListener) {
        super(context, isBarButtonHidden, onCancelListener);
    }

    @Override
    protected void init() {
        // bind reads both view references, so init has to run before it.
        listView = getViewContent().findViewById(R.id.lvResults);
        buttonValid = getViewContent().findViewById(R.id.buttonValid);
    }

    @Override
    public void load() {
        // load the skills profile list
        try {
            GetProfileListFromKeyTask getProfileListFromKeyTask = new GetProfileListFromKeyTask(LPTApp.PROFILE_LIST_SKILLS, Util.getCurrentBaseActivity());

            // execute returns the list directly, so load blocks until the fetch ends.
            profileList = getProfileListFromKeyTask.execute();

            // nothing found: retry with the private service
            if (profileList == null || profileList.isEmpty()){
                // Reuses the same task with the private-service flag set; a null result and an
                // empty result both trigger this single retry.
                getProfileListFromKeyTask.setUsePrivateService(true);
                profileList = getProfileListFromKeyTask.execute();
            }
        } catch (Exception e) {
            // Failures are only printed, and profileList keeps its last assigned value, which may
            // be null.
            e.printStackTrace();
        }
    }

    @Override
    public void bind() {
        // With no list, no adapter is built and neither button gets a listener, so saveChanges
        // never runs against a null adapter.
        if (profileList != null) {

            profileListAdapter = new ProfileListAdapter(Util.getCurrentBaseActivity(), profileList, Util.getCurrentBaseActivity().getCurrentFragment().getImageModel());
            // Puts the adapter in MULTI subscription mode; saveChanges later reads the changes
            // through getSubscriptionChanged.
            profileListAdapter.setSubscription(true, ProfileListAdapter.SubscriptionMode.MULTI);
            listView.setAdapter(profileListAdapter);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WelcomeDialogLPT.this.saveChanges();
                }
            };

            // The inherited cancel button shares the save listener, so cancelling also saves the
            // current selection.
            cancelButton.setOnClickListener(onClickListener);
            buttonValid.setOnClickListener(onClickListener);
        }
    }


    /**
     * Sends the changed subscriptions asynchronously. On success a toast confirms the update and
     * the dialog is cancelled; on error a toast reports it and the dialog stays open for another
     * try.
     */
    private void saveChanges(){
        //Save followings
        new SetFriendshipsTask(profileListAdapter.getSubscriptionChanged(), Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Void result) {
                Toast.makeText(Util.getCurrentActivity(), LPTResources.StringResources.PREFERENCES_UPDATED, Toast.LENGTH_LONG).show();
                WelcomeDialogLPT.this.cancel();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(Util.getCurrentActivity(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_LONG).show();
            }
        });

    }

    // Disable back button.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; any other key returns false without calling super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return false;
        }
    }
}
