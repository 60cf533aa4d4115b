/*
 * Shows a takedown message in InflatedDialog's takedown layout, with the toggle always visible and
 * a button labelled from the takedown title string. Clicking the button opens the contact form
 * through ViewUtils, passing "Takedown Request" and false.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.ResourceIds;

public class TakedownFragment extends InflatedDialog {



    @Override
    public String getButtonText() {
        return ResourceUtils.getString(ResourceIds.takedownTitle);
    }

    @Override
    public int getStubLayoutId() {
        return ResourceIds.takedownLayout;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.takedownMessage);
    }

    @Override
    public boolean isToggleVisible() {
        return true;
    }

    @Override
    public void onButtonClick() {
        ViewUtils.openContactForm(this.getActivity(), "Takedown Request", false);
    }


}
