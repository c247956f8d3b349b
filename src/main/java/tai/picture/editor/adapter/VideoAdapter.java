/*
 * Shows a cover image for each entry from VideoModel.getVideos(), with the list loaded once when
 * the adapter is built.
 */
package tai.picture.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;

import tai.picture.editor.entity.VideoModel;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter() {
        super(R.layout.item_sp, VideoModel.getVideos());
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        // The cover value is passed to Glide as it is, so any type Glide can load works here.
        Glide.with(getContext())
                .load(item.cover)
                .into((ImageView) helper.getView(R.id.iv));
    }

}
