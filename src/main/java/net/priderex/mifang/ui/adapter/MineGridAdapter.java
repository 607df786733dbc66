/*
 * Fills the fixed grid of entries on the "mine" screen, each showing an icon and a label taken
 * from two parallel resource arrays. The grid size is the icon array length, and each cell is
 * bound by its position into both arrays.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.priderex.mifang.R;

public class MineGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Index i in iconIds pairs with index i in labelIds. Both hold six entries, and getCount reads
     * only iconIds, so the two must be kept the same length and order.
     */
    private int[] iconIds = new int[]{R.drawable.together,R.drawable.more,R.drawable.my_scan
            ,R.drawable.my_community,R.drawable.counter,R.drawable.set};
    private int[] labelIds = new int[]{R.string.join_group,R.string.treasure,R.string.my_browse
            ,R.string.my_community,R.string.mortgage_calculator,R.string.setting};

    public MineGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, and only the icon and label are rebound.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_mine, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        convertView.findViewById(R.id.point);
        image.setImageResource(iconIds[position]);
        // setText with an int loads the string resource with that id.
        text.setText(labelIds[position]);
        return convertView;
    }

}
