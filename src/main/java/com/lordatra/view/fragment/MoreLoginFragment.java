/*
 * Shows the cached login types that the main screen leaves out, in a horizontal list whose items
 * call MoreLoginPresenter.loginWithType, with a back image that calls backClick. The list is built
 * inside initView, straight after the views are found.
 */
package com.lordatra.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.common.ResUtils;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.manager.UserManager;
import com.lordatra.presenter.MoreLoginPresenter;
import com.lordatra.view.adapter.MoreLoginTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多登陆方式
 */
public class MoreLoginFragment extends BaseLoginFragment<BaseLoginView, MoreLoginPresenter> implements BaseLoginView {

    /**
     * 返回上级页面
     */
    private ImageView mBackImage;

    /**
     * 其他登陆方式列表
     */
    private RecyclerView mRecyclerview;

    @Override
    public void init() {
        super.init();
    }

    private void initThirdLoginView() {
        List list = new ArrayList();
        // Copies the cache so that taking a subList below leaves the model untouched.
        list.addAll(UserManager.getInstance().getLoginCachesModel().getList());
        MoreLoginTypeAdapter adapter;
        // The main screen shows cached indexes 1 to 3 before its "more" entry, so this list starts
        // at index 4. For example, seven types show the entries at indexes 4, 5 and 6. Four or
        // fewer types show the whole list.
        if (list.size() > 4) {
            list = list.subList(4, list.size());
        }
        adapter = new MoreLoginTypeAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(adapter);
        // list is reassigned above, so it is not effectively final. This final alias is what the
        // anonymous listener captures.
        final List thirdLoginTypes = list;
        adapter.setListener(new MoreLoginTypeAdapter.OnItemClickListener() {
            public void onClick(int position) {
                mNPresenter.loginWithType((String) thirdLoginTypes.get(position));
            }
        });
        mBackImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backClick();
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mBackImage = view.findViewById(ResUtils.getId(getActivity(), "over_sea_more_login_back"));
        mRecyclerview = view.findViewById(ResUtils.getId(getActivity(), "over_sea_login_more_type_recyclerview"));
        // Must run after both fields are assigned, because it uses them.
        initThirdLoginView();
    }

    @Override
    void createPresenter() {
        mNPresenter = new MoreLoginPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(getActivity(), "fragment_over_sea_more_login");
    }
}
