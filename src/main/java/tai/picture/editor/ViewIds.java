/*
 * Gives the screens their own constant names for view ids, each holding the matching R.id value.
 * Some ids have two names, a camelCase one and a snake_case one, with the same value, so code
 * using either form finds the same view. The ids come from a single R class, so they can be
 * compared directly.
 */
package tai.picture.editor;

import com.pingxiuxiu.pictereditor.R;

/**
 * View ids under the names the screens look them up by.
 */
public final class ViewIds {
    /**
     * topBar and topbar are the same id under two spellings.
     */
    public static final int topBar = R.id.topbar;
    public static final int topbar = R.id.topbar;
    /**
     * The ad slot ids: the container names and adTop and adBottom map to distinct resource ids.
     */
    public static final int adBottom = R.id.adBottom;
    public static final int adContainer = R.id.adContainer;
    public static final int adContainerBottom = R.id.adContainerBottom;
    public static final int adContainerSecond = R.id.adContainerSecond;
    public static final int adContainerTop = R.id.adContainerTop;
    public static final int adTop = R.id.adTop;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int colorModeButton = R.id.colorModeButton;
    public static final int colorRecycler = R.id.colorRecycler;
    public static final int degreeSeekBar = R.id.degreeSeekBar;
    /**
     * flPicture and fl_picture both resolve to R.id.fl_picture.
     */
    public static final int flPicture = R.id.fl_picture;
    public static final int fl_picture = R.id.fl_picture;
    public static final int flipHorizontalButton = R.id.flipHorizontalButton;
    public static final int flipVerticalButton = R.id.flipVerticalButton;
    public static final int graffiti_view = R.id.graffiti_view;
    public static final int iv1 = R.id.iv1;
    public static final int iv2 = R.id.iv2;
    /**
     * ivPicture and iv_picture both resolve to R.id.iv_picture.
     */
    public static final int ivPicture = R.id.iv_picture;
    public static final int iv_picture = R.id.iv_picture;
    public static final int lineModeButton = R.id.lineModeButton;
    public static final int mineEntry = R.id.mineEntry;
    public static final int mosaicClear = R.id.mosaicClear;
    public static final int mosaicUndo = R.id.mosaicUndo;
    public static final int mosaicView = R.id.mosaicView;
    public static final int pickButton = R.id.pickButton;
    public static final int puzzleModelEntry = R.id.puzzleModelEntry;
    public static final int puzzleView = R.id.puzzleView;
    public static final int qibFilter = R.id.qibFilter;
    public static final int qibMatting = R.id.qibMatting;
    public static final int qibXcb = R.id.qibXcb;
    public static final int radianModeButton = R.id.radianModeButton;
    public static final int recyclerPicturePuzzle = R.id.recyclerPicturePuzzle;
    public static final int recyclerPictureWatermark = R.id.recyclerPictureWatermark;
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_home = R.id.recycler_home;
    public static final int rotateButton = R.id.rotateButton;
    /**
     * seekBarAlpha renames seek_bar_alpha, while seek_bar_size has only its resource name here.
     */
    public static final int seekBarAlpha = R.id.seek_bar_alpha;
    public static final int seek_bar_size = R.id.seek_bar_size;
    public static final int spliceHorizontal = R.id.spliceHorizontal;
    public static final int spliceVertical = R.id.spliceVertical;
    public static final int stickerView = R.id.stickerView;
    public static final int synthesisEntry = R.id.synthesisEntry;
    public static final int tv6 = R.id.tv6;
    public static final int tv7 = R.id.tv7;
    public static final int tv8 = R.id.tv8;
    public static final int tv9 = R.id.tv9;
    public static final int tvCrop = R.id.tvCrop;
    public static final int tvGraffiti = R.id.tvGraffiti;
    public static final int tvMosaic = R.id.tvMosaic;
    public static final int tvText = R.id.tvText;
    public static final int tvWatermark = R.id.tvWatermark;
    /**
     * Each constant copies its id when the class initializes, so renaming a resource id breaks the
     * matching line here at compile time.
     */
    public static final int videoList = R.id.videoList;
}
