/*
 * Checks that the `PlatDialog` and `PlatActivity` base classes bind their presenter to the page
 * before `initData` and clear `mView` on teardown. Both test pages copy `mPresenter.mView` into
 * `viewAtInit` during `initData`, so the test can see what the presenter held at that moment. The
 * dialog inflates a platform list-item layout so it has a root view. The activity returns layout 0
 * to cover a page without a layout.
 */
package com.brivania.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.view.IFYView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlatPagesTest {
    public static class Presenter extends FYPresenter<IFYView> {
        /**
         * Snapshot of `mView` taken in `initData`; compared with `assertSame` to the page itself.
         */
        IFYView viewAtInit;
    }

    public static class Dialog extends PlatDialog<Presenter> {
        View root;

        @Override
        public Presenter bindPresenter() {
            return new Presenter();
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView(View view) {
            root = view;
        }

        @Override
        public void initData() {
            mPresenter.viewAtInit = mPresenter.mView;
        }
    }

    public static class Page extends PlatActivity<Presenter> {
        @Override
        public Presenter bindPresenter() {
            return new Presenter();
        }

        @Override
        public int getLayoutId() {
            // Zero means no layout resource; binding and unbinding are still expected to happen.
            return 0;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void initData() {
            mPresenter.viewAtInit = mPresenter.mView;
        }
    }

    @Test
    public void dialogBindsItsPresenterWithItsViewAndKeepsTheOutsideTouchChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog();
        // Set before `show`, then read back from the shown platform dialog to prove the base class
        // keeps it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(activity.getFragmentManager(), "");
        // Idling the main looper runs the fragment transaction and lifecycle callbacks, which call
        // `initView` and `initData`.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(dialog, dialog.mPresenter.viewAtInit);
        assertEquals(dialog.root, dialog.getView());
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());

        // The presenter is kept in a local so its `mView` can still be checked after the dialog is
        // dismissed.
        Presenter presenter = dialog.mPresenter;
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(presenter.mView);
    }

    @Test
    public void activityWithoutLayoutStillBindsAndUnbindsItsPresenter() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Presenter presenter = controller.get().mPresenter;
        assertSame(controller.get(), presenter.viewAtInit);

        // Destroying the activity must null the presenter's view.
        controller.destroy();
        assertNull(presenter.mView);
    }
}
