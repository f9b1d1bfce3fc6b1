/*
 * Binds SelectBgActivity's gridWallPaper field by looking up its id under a root view, which is
 * the whole window by default, and clears the field on unbind. unbind forgets the target before
 * clearing, so a second call throws instead of running again.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectBgActivity_ViewBinding implements Unbinder {
    public SelectBgActivity target;

    @UiThread
    public SelectBgActivity_ViewBinding(SelectBgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectBgActivity_ViewBinding(SelectBgActivity target, View source) {
        this.target = target;

        target.gridWallPaper = Utils.findRequiredViewAsType(source, R.id.gridWallPaper, "field 'gridWallPaper'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectBgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridWallPaper = null;
    }
}
