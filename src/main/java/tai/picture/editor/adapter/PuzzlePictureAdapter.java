package tai.picture.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.puzzle.g_2;

/**
 * Grid of puzzle layout previews. The list comes from g_2.a() once, when the adapter is built.
 */
public class PuzzlePictureAdapter extends BaseQuickAdapter<PuzzleLayout, BaseViewHolder> {

    public PuzzlePictureAdapter() {
        super(R.layout.item_picture_puzzle, g_2.a());
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout layout) {
        SquarePuzzleView item_puzzle = (SquarePuzzleView) helper.getView(R.id.item_puzzle);
        item_puzzle.setNeedDrawLine(true);
        item_puzzle.setNeedDrawOuterLine(true);
        // Previews are static. Touch is off and the inner and outer borders are drawn.
        item_puzzle.setTouchEnable(false);
        item_puzzle.setPuzzleLayout(layout);
    }

}
