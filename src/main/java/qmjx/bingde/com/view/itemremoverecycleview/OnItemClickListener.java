/*
 * Callbacks for tapping an item and for deleting one by index.
 */
package qmjx.bingde.com.view.itemremoverecycleview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int postion);

    void onDeleteClick(int position);
}
