/*
 * Adapter that shows TagInfo entries as centred text cells for the grid in MoreTagPopup. It keeps
 * its own copy of the list and shortens each tag name. The cell at selectedIndex gets a different
 * background, and because that index is fixed at construction, changing the highlight needs a new
 * adapter.
 */
package com.baidu.tieba.lego.indicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null, so getCount is 0 until a list is set.
     */
    private List<TagInfo> tagList = new ArrayList<>();
    private int textSize = 0;
    private int padding = 0;
    private final int selectedIndex;

    public TagAdapter(Context context, int selectedIndex) {
        mContext = context;
        textSize = context.getResources().getDimensionPixelSize(R.dimen.fontsize28);
        padding = context.getResources().getDimensionPixelSize(R.dimen.ds16);
        this.selectedIndex = selectedIndex;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen. A null or empty list
     * simply clears the adapter.
     */
    public void setTagList(List<TagInfo> list) {
        tagList.clear();
        if (list != null && list.size() > 0) {
            tagList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    /**
     * Returns null instead of throwing for positions outside 0 to size minus 1.
     */
    public TagInfo getTagAt(int position) {
        return (position >= 0 && position < tagList.size()) ? tagList.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A reused cell keeps the size, gravity and padding set when it was created; only its
        // text, colour and background are reset below.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(0, padding, 0, padding);
        }

        TagInfo tag = ListUtils.getItem(tagList, position);

        if (tag == null) {
            textView = null;
        } else {
            textView.setText(StringHelper.cutString(tag.tag_name, 8, null));
            SkinManager.setViewTextColor(textView, R.color.cp_cont_f, 1);
            // Compares the adapter position with the index fixed at construction, so position 0 is
            // highlighted when selectedIndex is 0.
            if (position == selectedIndex) {
                SkinManager.setBackgroundResource(textView, R.drawable.btn_label_white_s);
            } else {
                SkinManager.setBackgroundResource(textView, R.drawable.lego_btn_more_item);
            }
        }
        return textView;
    }
}
