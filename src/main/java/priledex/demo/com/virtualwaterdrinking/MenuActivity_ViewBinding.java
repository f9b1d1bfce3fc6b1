/*
 * Binds MenuActivity's four annotated view fields by looking up each id under a root view and
 * checking its type, and clears them on unbind. The one-argument constructor searches the
 * activity's whole window. unbind forgets the target before nulling the fields, so a second call
 * throws instead of clearing again.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MenuActivity_ViewBinding implements Unbinder {
    public MenuActivity target;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is absent or the view has
        // another type.
        target.btnplay = Utils.findRequiredViewAsType(source, R.id.btnplay, "field 'btnplay'", ImageView.class);
        target.btnmoreapps = Utils.findRequiredViewAsType(source, R.id.btnmoreapps, "field 'btnmoreapps'", ImageView.class);
        target.laymain = Utils.findRequiredViewAsType(source, R.id.laymain, "field 'laymain'", RelativeLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnplay = null;
        target.btnmoreapps = null;
        target.laymain = null;
        target.adView = null;
    }
}
