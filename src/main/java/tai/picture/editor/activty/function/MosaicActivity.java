/*
 * Lets the user paint mosaic over the picture held in ThisUtils.mPictureBitmap and save the result
 * to the app's save path. initViews wires the back and confirm buttons, undo, clear and two banner
 * ad slots, and closes early when there is no picture. Confirming an edited image goes through
 * showAdThenProceed. proceedAfterAd then writes the edited bitmap back into
 * ThisUtils.mPictureBitmap, saves it on a background thread and closes the screen. Every view
 * lookup goes through findViewCached.
 */
package tai.picture.editor.activty.function;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.zero.magicshow.widget.MosaicView;

import java.util.HashMap;

import tai.picture.editor.App;
import tai.picture.editor.ViewIds;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.util.ThisUtils;

public final class MosaicActivity
extends AdActivity
{
  /**
   * Maps view ids to views already found; findViewCached creates it on first use.
   */
  private HashMap viewCache;
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_fun_mosaic;
  }
  
  @Override
  protected boolean isSwipeBackEnabled()
  {
    return false;
  }
  
  @Override
  protected void initViews()
  {
    ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).setTitle("马赛克").setTextColor(Color.WHITE);
    ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        MosaicActivity.this.finish();
      }
    });
    ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // An untouched image closes the screen without showing an ad or saving. Saving waits for the
        // ad; the file itself is written in proceedAfterAd.
        if (((MosaicView)findViewCached(ViewIds.mosaicView)).isEdited()) {
          showAdThenProceed();
        } else {
          MosaicActivity.this.finish();
        }
      }
    });
    // The editor works on the bitmap left in ThisUtils.mPictureBitmap. Without it the screen closes
    // right after the top bar is set up.
    if (ThisUtils.mPictureBitmap == null)
    {
      finish();
      return;
    }
    ((QMUIAlphaTextView)findViewCached(ViewIds.mosaicUndo)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        ((MosaicView)MosaicActivity.this.findViewCached(ViewIds.mosaicView)).undo();
      }
    });
    ((QMUIAlphaTextView)findViewCached(ViewIds.mosaicClear)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        ((MosaicView)MosaicActivity.this.findViewCached(ViewIds.mosaicView)).clear();
      }
    });
    // The view is given the shared bitmap here; proceedAfterAd reads the edited copy back through
    // getImageBitmap.
    MosaicView mosaicView = (MosaicView)findViewCached(ViewIds.mosaicView);
    mosaicView.setImageBitmap(ThisUtils.mPictureBitmap);
    showBannerAds((FrameLayout)findViewCached(ViewIds.adContainer), (FrameLayout)findViewCached(ViewIds.adContainerSecond));
  }
  
  @Override
  protected void proceedAfterAd()
  {
    // The base step runs first. The save is posted to the top bar's message queue, so it runs on
    // the UI thread once the current callback has returned.
    super.proceedAfterAd();
    ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MosaicView mosaicView = (MosaicView)MosaicActivity.this.findViewCached(ViewIds.mosaicView);
        // Replaces the shared mPictureBitmap with the edited result, so anything that reads it later
        // sees the mosaic version.
        ThisUtils.mPictureBitmap = mosaicView.getImageBitmap();
        // the image is written on a worker thread, the result is reported on the UI thread
        new Thread(new SaveAction()).start();
      }
      
      final class SaveAction
        implements Runnable
      {
        @Override
        public final void run()
        {
          // Saving blocks this worker thread; hiding the loader, the toast and finish are sent
          // back with runOnUiThread.
          showLoading("正在保存...");
          ImageUtils.saveBitmap(MosaicActivity.this, ThisUtils.mPictureBitmap, App.getContext().getSavePath());
          MosaicActivity.this.runOnUiThread(new Runnable()
          {
            @Override
            public final void run()
            {
              hideLoading();
              Toast.makeText(MosaicActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
              MosaicActivity.this.finish();
            }
          });
        }
      }
    });
  }
  
  /**
   * Stores each lookup under its id, so later calls skip findViewById. A null result is stored
   * too, but a null entry reads the same as a missing one, so that id is searched again on the
   * next call.
   */
  public View findViewCached(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(Integer.valueOf(id));
    if (view == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
}
