package app_res2.ui;

/**
 * 扫码进入的资源搜索: 不带课程, 搜索全部资源 (见 ResSearchAct.onRefresh)
 */
public class ResSearchScanAct extends ResSearchAct {
}
