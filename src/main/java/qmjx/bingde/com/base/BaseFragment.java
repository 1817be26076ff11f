/*
 * Base for fragments. onCreateView asks the subclass for its root view, binds ButterKnife fields
 * to it, writes logged-out defaults into the user preferences when no auth key is stored, and then
 * hands the view to the initDatas hook.
 */
package qmjx.bingde.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    private SPUtils spUser;
    private String userAuthkey;
    private int userId;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = initView();
        // Binding must come after initView, which supplies the view, and before initDatas, so
        // subclasses can use bound views during their setup.
        ButterKnife.bind(this, view);

        spUser = new SPUtils(context, Apn.USER);

        // When the stored auth key is null or empty, id 0, an empty name and key "-1" are written.
        // Because "-1" is not empty, later fragments skip this reset.
        if (TextUtils.isEmpty(spUser.getString(Apn.USERAUTHKEY))) {
            spUser.putInt(Apn.USERID, 0);
            spUser.putString(Apn.USERNAME, "");
            spUser.putString(Apn.USERAUTHKEY, "-1");
        }

        initDatas(view);
        return view;
    }

    protected abstract View initView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initDatas(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
