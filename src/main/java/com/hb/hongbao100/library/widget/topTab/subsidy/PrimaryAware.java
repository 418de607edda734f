package com.hb.hongbao100.library.widget.topTab.subsidy;

/**
 * Description: 主展示抽象接口
 */
public interface PrimaryAware {

    /**
     * 设置是否为主展示项
     */
    void setPrimary(final boolean primary);

    /**
     * 是否为主展示项
     */
    boolean isPrimary();

    /**
     * 成为主展示项时调用
     */
    void onBecomePrimary();

}
