package qmjx.bingde.com.Interface;

import android.view.View;

/**
 * activity相关绑定界面
 */
public interface UiInterface {
    /**
     * 获取layout资源id
     *
     * @return
     */
    int getLayoutId();

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 执行监听操作
     */
    void initListener();

    /**
     * 处理业务逻辑，状态恢复等操作
     */
    void initData();

    /**
     * 点击事件统一调用方法处理
     *
     * @param view
     */
    void processClick(View view);
}
