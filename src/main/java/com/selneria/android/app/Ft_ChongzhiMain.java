package com.selneria.android.app;

/**
 * 充值：菜单、余额页和登录后打开的充值入口，即点卡充值页
 */
public class Ft_ChongzhiMain extends Ft_ChongzhiActivity {
}
