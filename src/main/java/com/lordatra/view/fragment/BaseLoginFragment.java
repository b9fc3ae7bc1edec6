/*
 * Provides the base for login pages that use a second presenter, mNPresenter, in place of the
 * generic mPresenter, and that share a title bar with back and close images. Back and close both
 * lead to backPress, and toNextPage maps a short page code to a new login fragment that is pushed
 * through jumpToNextFragment.
 */
package com.lordatra.view.fragment;

import android.view.View;
import android.widget.ImageView;

import com.lordatra.common.ResUtils;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.manager.SdkManager;
import com.lordatra.presenter.BaseLoginPresenter;

public  abstract class BaseLoginFragment<V extends BaseLoginView,NP extends BaseLoginPresenter<V>> extends BaseFragment implements BaseLoginView {
    protected NP mNPresenter;

    protected  ImageView mBackImageView;
    protected ImageView mCloseImageView;

    @Override
    public void init() {
        // super.init runs createPresenter, which must set mNPresenter. initPresenter returns false
        // here, so mPresenter.init is skipped and only mNPresenter is initialised; a null
        // mNPresenter would throw on this line.
        super.init();
        mNPresenter.init(getActivity());
    }

    /**
     * Returns true only when SdkManager's fragment list holds more than one page; for example, a
     * size of 1 on the first page gives false and hides the image.
     */
    protected boolean showBackImage(){
        return SdkManager.getInstance().getFragmentList().size() > 1;
    }

    protected boolean  showCloseImage(){
        // Uses the same page-count rule as the back image, so both images appear or hide together
        // unless a subclass overrides one.
        return  SdkManager.getInstance().getFragmentList().size() > 1;
    }

    @Override
    public void initView(View view) {
        // Both images are optional in the layout, and each null check below lets a page omit
        // either one.
        mBackImageView = view.findViewById(ResUtils.getId(getActivity(),"over_sea_common_page_title_back_image"));
        mCloseImageView = view.findViewById(ResUtils.getId(getActivity(),"over_sea_common_page_title_close_image"));

        if(mBackImageView != null){
            if(!showBackImage()){
                mBackImageView.setVisibility(View.INVISIBLE);
            }
        }

        if(mBackImageView != null){
            mBackImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backClick();
                }
            });
        }

        if(mCloseImageView != null){
            if(!showCloseImage()){
                mCloseImageView.setVisibility(View.INVISIBLE);
            }
        }

        if(mCloseImageView != null){
            mCloseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close goes through the same backClick as back, so a subclass that overrides
                    // backClick changes both.
                    backClick();
                }
            });
        }

    }

    protected  void backClick(){
        backPress();
    }

    @Override
    public void toNextPage(String  pageType){
        // pageType must be non-null because equals is called on it; an unmatched code opens
        // nothing.
        if(pageType.equals("more")){
            jumpToNextFragment(new MoreLoginFragment());
        }else if(pageType.equals("code")){
            jumpToNextFragment(new PreambleCodeFragment());
        }else if(pageType.equals("ap")){
            jumpToNextFragment(new EmailWithPwdLoginFragment());
        }else if(pageType.equals("main")){
            jumpToNextFragment(new MainLoginFragment());
        }
    }


    @Override
    protected  boolean initPresenter(){
        return  false;
    }


}
