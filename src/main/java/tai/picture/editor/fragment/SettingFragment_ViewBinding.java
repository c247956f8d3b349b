/*
 * Binds SettingFragment to its inflated layout using ButterKnife helpers: required views are
 * looked up by id and assigned to the fragment's fields. Clicks on qib_user_notice, feedback,
 * policy and layoutPrivacy are routed to viewClick through DebouncingOnClickListener, which
 * ignores clicks that arrive in quick succession.
 */
package tai.picture.editor.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment_ViewBinding(final SettingFragment target, View view) {
        // findRequiredViewAsType throws when the id is missing or has the wrong type; the quoted
        // description names the field in that error.
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // A single lookup serves both the qib_user_notice field and its click listener.
        View source = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(source, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        // For feedback, policy and layoutPrivacy only listeners are attached, with no fields, and
        // all of them call the same viewClick that switches on the id.
        Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
