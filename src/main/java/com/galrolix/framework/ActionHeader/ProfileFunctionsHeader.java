/*
 * Inflates a layout into a vertical LinearLayout, then lists one padded text line per function
 * title of a profile in the llFunctions container, or in the header itself when there is none.
 * Subclasses can return another layout from getLayoutId, which the constructor calls before any
 * subclass field is set.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Profile;

/** Lists the profile's functions, one line each, in the view R.id.llFunctions of getLayoutId() (or below it when the layout has no such view). */
public class ProfileFunctionsHeader extends LinearLayout implements IActionHeader {

    private final ViewGroup list;

    public ProfileFunctionsHeader(Context context) {
        this(context, null);
    }

    public ProfileFunctionsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ViewGroup l = findViewById(R.id.llFunctions);
        // Falls back to this layout when the inflated layout has no llFunctions view, so list is
        // never null.
        list = l != null ? l : this;
    }

    public int getLayoutId() {
        return R.layout.fw_header_functions;
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
    }

    public void bindProperties(Profile profile) {
        // Lines from the previous bind are removed first, and a profile without functions ends
        // with an empty list; profile itself must not be null.
        list.removeAllViews();
        if (profile.getProfileFunctions() == null) {
            return;
        }
        // 8 dp in pixels on every side of each line, e.g. 24 px at density 3.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (Function f : profile.getProfileFunctions()) {
            GalrolixTextView tv = new GalrolixTextView(getContext());
            tv.setText(f.getTitle());
            tv.setPadding(pad, pad, pad, pad);
            list.addView(tv);
        }
    }
}
