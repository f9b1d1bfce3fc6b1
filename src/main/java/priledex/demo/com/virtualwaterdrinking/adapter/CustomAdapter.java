package priledex.demo.com.virtualwaterdrinking.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import priledex.demo.com.virtualwaterdrinking.AddFruitsInterface;
import priledex.demo.com.virtualwaterdrinking.FruitModel;
import priledex.demo.com.virtualwaterdrinking.R;
import priledex.demo.com.virtualwaterdrinking.StringListTypeToken;

/**
 * Shows each fruit drawable and hides its lock icon when that drawable id is in the saved unlocked
 * list.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    public ArrayList<FruitModel> fruitModels;
    public AddFruitsInterface addFruitsInterface;
    /**
     * Drawable resource ids stored as decimal strings, read from the "Set" key of the "USER"
     * preferences.
     */
    public List<String> unlockedFruits = new ArrayList<>();

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView fruitImage;
        public final ImageView lockImage;

        public ViewHolder(View v) {
            super(v);
            fruitImage = v.findViewById(R.id.ivFruits);
            lockImage = v.findViewById(R.id.ivLock);

        }

        public ImageView getFruitImage() {
            return fruitImage;
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param addFruitsInterface callback for clicks on unlocked and locked fruits.
     */
    public CustomAdapter(ArrayList<FruitModel> fruitModels, AddFruitsInterface addFruitsInterface, Context context) {
        this.fruitModels = fruitModels;
        this.addFruitsInterface = addFruitsInterface;
        SharedPreferences preferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String saved = preferences.getString("Set", "");
        // An empty stored string means nothing was saved, so parsing is skipped and the list stays
        // empty.
        if (!saved.isEmpty()) {
            // The stored value is parsed by Gson as a JSON list of strings.
            unlockedFruits = gson.fromJson(saved, new StringListTypeToken().getType());
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_fruit, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        viewHolder.fruitImage.setImageResource(fruitModels.get(position).getFruit());

        // Matching uses String.valueOf on the drawable id, so id 2131230850 must be stored as
        // "2131230850".
        if (unlockedFruits.contains(String.valueOf(fruitModels.get(position).getFruit()))) {
            System.out.println("fruit is unlock");
            // Both branches set the visibility because a recycled holder keeps the state of its
            // previous item.
            viewHolder.lockImage.setVisibility(View.GONE);
        } else {
            System.out.println("fruit is lock");
            viewHolder.lockImage.setVisibility(View.VISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on every click against the current list contents, using the
                // position captured at bind time.
                if (unlockedFruits.contains(String.valueOf(fruitModels.get(position).getFruit()))) {
                    // Unlocked fruits go to fruitOnClick and locked ones to fruitUnlock, both with
                    // the same position.
                    addFruitsInterface.fruitOnClick(position);
                } else {
                    System.out.println("fruit is lock");
                    addFruitsInterface.fruitUnlock(position);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return fruitModels.size();
    }
}
