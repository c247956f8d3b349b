/*
 * Binds every layout from the puzzle library into a square preview that draws its inner and outer
 * lines.
 */
package tai.picture.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleLayouts;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

/**
 * Grid of puzzle layout previews. The list comes from PuzzleLayouts.getAllPuzzleLayouts() once,
 * when the adapter is built.
 */
public class PuzzlePictureAdapter extends BaseQuickAdapter<PuzzleLayout, BaseViewHolder> {

    public PuzzlePictureAdapter() {
        super(R.layout.item_picture_puzzle, PuzzleLayouts.getAllPuzzleLayouts());
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout layout) {
        SquarePuzzleView item_puzzle = (SquarePuzzleView) helper.getView(R.id.item_puzzle);
        item_puzzle.setNeedDrawLine(true);
        item_puzzle.setNeedDrawOuterLine(true);
        // With touch off, a tap is handled by the list's item click rather than by the puzzle
        // view.
        item_puzzle.setTouchEnable(false);
        item_puzzle.setPuzzleLayout(layout);
    }

}
