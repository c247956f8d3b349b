/*
 * Shows thumbnails of picked media files, loading each one with Glide from its file path.
 */
package tai.picture.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;
import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.util.List;

public class PickedImageAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PickedImageAdapter(List<MediaModel> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // Loads from a File built from the model's path. The transforms run in order: center-crop
        // first, then round the corners with a 20-pixel radius. This makes the corners fall on the
        // cropped edges.
        Glide.with(getContext())
                .load(new File(item.getPath()))
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .into((ImageView) helper.getView(R.id.iv));
    }

}
