/*
 * The presenter reads the nickname from the view's field and reports the outcome through one of
 * three callbacks.
 */
package com.brivania.platform.userCenter.updateNickname;

import android.widget.EditText;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Changes the nickname; the presenter reads the field.
 */
public interface UpdateNicknameContract {
    interface View extends IFYView {
        void onErrorView();

        void onUpdateNicknameSuccess();

        void onUpdateNicknameError();

        /**
         * Lets the presenter read the typed nickname itself, which is why updateNickname takes no
         * argument.
         */
        EditText getNickNameEditText();
    }

    interface Presenter extends IFYPresenter<View> {
        void updateNickname();
    }
}
