/*
 * Shows a one-page tutorial dialog whose background image depends on the screen's width-to-height
 * ratio. init finds the image and the valid button and hides the inherited cancel button. bind
 * sets the image and gives both buttons one listener, which toggles the menu when the current
 * activity is a MenuActivity and then cancels the dialog. onKeyDown returns true for the back key
 * and false for every other key.
 */
package com.galrolix.laporte.component;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.SingleViewTutorialDialog;
import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.R;

public class SingleViewTutorialDialogLPT extends SingleViewTutorialDialog {

	private ImageView imageView;
	/**
	 * The width-to-height threshold: screens with a ratio above it get tuto, and all others get
	 * tuto5.
	 */
	private static final float AVERAGE_RATIO = 0.615f;
	private Button buttonValid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.dialog_tutorial_lpt;
	}

	public SingleViewTutorialDialogLPT(Context context){
		this(context, false, null);
	}
	
	public SingleViewTutorialDialogLPT(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void init() {
		this.imageView = getViewContent().findViewById(R.id.ivBackground);
		// The inherited cancel button is hidden but still receives the same listener in bind.
		this.cancelButton.setVisibility(View.GONE);
		this.buttonValid = getViewContent().findViewById(R.id.buttonValid);

	}

	@Override
	public void load(){}

	@Override
	public void bind() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is toggled only for a MenuActivity, but the dialog is cancelled in
				// every case.
				if(Util.getCurrentBaseActivity() instanceof MenuActivity){
					((MenuActivity)Util.getCurrentBaseActivity()).toggle();
				}
				SingleViewTutorialDialogLPT.this.cancel();
				
			}
		};
		this.imageView.setImageResource(this.getScreenImage());
		this.cancelButton.setOnClickListener(onClickListener);
		this.buttonValid.setOnClickListener(onClickListener);

	}
	
	// picks the tutorial image that fits the screen's width/height ratio
	private int getScreenImage(){
		// Uses the current activity's display rather than the dialog's context, and getSize gives
		// pixel size in the current orientation, so portrait and landscape can pick different
		// images.
		Display display = Util.getCurrentActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float width = size.x;
		float height = size.y;
		float ratio = width/height;
		
		Log.d("SPLASHSCREEN", "width : "+width+" - height : "+height+" - ratio : "+ratio);
		
		// Only a ratio strictly above 0.615 picks tuto, so a ratio equal to it gets tuto5. For
		// example, 1080x1920 gives 0.5625 and picks tuto5, while 1200x1920 gives 0.625 and picks
		// tuto.
		if(ratio > AVERAGE_RATIO){
			return R.drawable.tuto;
		}
		else{
			return R.drawable.tuto5;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return false;
	}
}
