package priledex.demo.com.virtualwaterdrinking.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import priledex.demo.com.virtualwaterdrinking.R;
import priledex.demo.com.virtualwaterdrinking.helper.AppData;
import priledex.demo.com.virtualwaterdrinking.helper.Constants;

/**
 * Lists wallpapers and shows the done marker on the item whose wallpaper equals Constants.bgback.
 */
public class NewWallPaperListAdapter extends RecyclerView.Adapter<NewWallPaperListAdapter.ViewHolder> {

    public final GlassListener glassListener;
    public ArrayList<AppData> data = new ArrayList<>();
    public Context mContext;
    public Activity activity;
    public ProgressDialog progressDialog = null;

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView wallpaperImage;
        public final RelativeLayout doneLayout;

        public ViewHolder(View view) {
            super(view);
            wallpaperImage = view.findViewById(R.id.ivWallpaper);
            doneLayout = view.findViewById(R.id.layDone);

        }

    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet containing the data to populate views to be used
     *                by RecyclerView.
     */
    public NewWallPaperListAdapter(Activity mContext, ArrayList<AppData> dataSet, GlassListener glassListener) {

        this.data = dataSet;
        this.mContext = mContext;
        activity = mContext;
        this.glassListener = glassListener;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewWallPaperListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_newwallpaper, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        if (data.get(position).getWallpaper() == Constants.bgback) {
            // Both branches set the visibility because a recycled holder keeps the marker state of
            // its previous item.
            viewHolder.doneLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.doneLayout.setVisibility(View.GONE);
        }
        viewHolder.wallpaperImage.setImageResource(data.get(position).getUrl());
        View.OnClickListener onClickListener = v -> {
            Constants.bgback = data.get(position).getWallpaper();
            Constants.drinkimg = data.get(position).getUrl();
            // The listener runs after both static fields are set, so it reads the new values.
            glassListener.glassClick();
        };

        viewHolder.wallpaperImage.setOnClickListener(onClickListener);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface GlassListener{
        void glassClick();
    }

    /**
     * Shows a progress dialog before running. When it finishes it closes the dialog and rebinds
     * every row.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        public LockAsync(int position) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {
                // The dialog is kept in the adapter field so onPostExecute can dismiss it. A
                // failure while showing it is ignored.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Please wait.. It will take sometime to Applying a New Wallpaper");
                progressDialog.show();
            } catch (Exception e) {
            }

        }

        @Override
        public Void doInBackground(Void... params) {

            return null;

        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            try {
                // If creating the dialog failed, the field may still be null. The catch covers
                // that case.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Runs on the main thread after the task and rebinds every row, so the done marker
            // follows Constants.bgback.
            notifyDataSetChanged();
        }
    }
}
