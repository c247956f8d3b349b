/*
 * Shows each given puzzle layout as a non-interactive preview, with a fixed label and icon chosen
 * by the row's position.
 */
package tai.picture.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import java.util.List;

public class PuzzleLayoutAdapter extends BaseQuickAdapter<PuzzleLayout, BaseViewHolder> {

    public PuzzleLayoutAdapter(List<PuzzleLayout> data) {
        super(R.layout.item_mb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout item) {
        SquarePuzzleView squarePuzzleView = (SquarePuzzleView) helper.getView(R.id.item_puzzle);
        squarePuzzleView.setNeedDrawLine(true);
        squarePuzzleView.setNeedDrawOuterLine(true);
        // Touch is turned off so the preview cannot be dragged or edited inside the list.
        squarePuzzleView.setTouchEnable(false);
        squarePuzzleView.setPuzzleLayout(item);
        // Positions 0 to 7 map to the labels 模板一 to 模板八 ("template one" to "template eight") and
        // the icons tab2_pt1 to tab2_pt8. For example, position 2 gets 模板三 and tab2_pt3. Position
        // 8 or higher matches no case, so its holder keeps whatever text and image it had before.
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setText(R.id.tv, "模板一");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt1);
                break;
            case 1:
                helper.setText(R.id.tv, "模板二");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt2);
                break;
            case 2:
                helper.setText(R.id.tv, "模板三");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt3);
                break;
            case 3:
                helper.setText(R.id.tv, "模板四");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt4);
                break;
            case 4:
                helper.setText(R.id.tv, "模板五");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt5);
                break;
            case 5:
                helper.setText(R.id.tv, "模板六");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt6);
                break;
            case 6:
                helper.setText(R.id.tv, "模板七");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt7);
                break;
            case 7:
                helper.setText(R.id.tv, "模板八");
                helper.setImageResource(R.id.iv, R.mipmap.tab2_pt8);
                break;
        }

    }

}
