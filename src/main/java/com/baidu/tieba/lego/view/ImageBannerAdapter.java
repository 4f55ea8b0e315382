/*
 * Pager adapter that shows each BannerFlowData as a full-page, center-cropped image.
 * createViewHolder builds a TbImageView holder through createImageHolder, and bindView starts
 * loading the data's image URL into that holder's image.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.core.view.viewpager.BdBaseViewPagerAdapter;
import com.baidu.tbadk.core.view.viewpager.ViewPagerItemAdapter;
import com.baidu.tbadk.core.view.viewpager.bannerflow.BannerFlowData;
import com.baidu.tbadk.widget.TbImageView;

public class ImageBannerAdapter extends ViewPagerItemAdapter<BannerFlowData, ImageBannerAdapter.ImageHolder> {
    private Context mContext;

    public BdBaseViewPagerAdapter.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return createImageHolder(viewGroup);
    }

    public ImageBannerAdapter(Context context, BdUniqueId bdUniqueId) {
        super(context, bdUniqueId);
        this.mContext = context;
    }

    @Override
    protected View bindView(ViewGroup parent, ImageHolder holder, BannerFlowData data) {
        holder.imageView.startLoad(data.getImageUrl(), 17, false);
        return null;
    }

    public ImageHolder createImageHolder(ViewGroup parent) {
        TbImageView imageView = new TbImageView(this.mContext);
        // MATCH_PARENT in both directions, so the image fills the pager page.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new ImageHolder(imageView);
    }

    /**
     * imageView stays null unless the view passed in is a TbImageView; createImageHolder always
     * passes one.
     */
    public class ImageHolder extends BdBaseViewPagerAdapter.ViewHolder {
        public TbImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            if (itemView instanceof TbImageView) {
                this.imageView = (TbImageView) itemView;
                // CENTER_CROP fills the whole page and keeps the image's aspect ratio, cutting off
                // any overflow.
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }
}
