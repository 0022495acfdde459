// Stand-in for the Eclipse workbench's ViewPart: the host gives it its site and shows its
// content description above it.
package org.eclipse.ui.part;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewSite;

public abstract class ViewPart {

    private IViewSite site;
    private String contentDescription = "";

    public void init(IViewSite site) {
        this.site = site;
    }

    public IViewSite getSite() {
        return site;
    }

    public IViewSite getViewSite() {
        return site;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    protected void setContentDescription(String description) {
        // Only stores the text. Eclipse also fires a property change to the part's listeners.
        contentDescription = description;
    }

    public abstract void createPartControl(Composite parent);

    public abstract void setFocus();

    public void dispose() {
    }
}
