package com.galrolix.framework.ActionHeader;

import com.galrolix.framework.fragment.BaseFragment;

/** A header bound to the fragment that shows it; bind runs before the header gets its data. */
public interface IActionHeader {
    void bind(BaseFragment<?> fragment);
}
