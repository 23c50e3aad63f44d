package com.tortetec;

/**
 * Each command maps one-to-one onto an NVTKitModel call in NtkRequest.onRequest.
 */
public enum NtkCmd {
    QRY_DEVICE_STATUS,//查询设备状态
    TAKE_PHOTO,//拍照
    RECORD_START,//开启录像
    RECORD_STOP,//停止录像
    CHANGE_MODE,//切换模式
    QRY_MODE,//查询模式
    QRY_BATTERY_STATUS,//查询电池状态
    SET_MOVIE_AUDIO,//设置录像声音
    SET_MOVIE_DTOSD,//设置时间水印
    DEV_FORMAT_STORAGE,//格式化卡
    NET_SET_SSID,//配网SSID
    NET_SET_PASSWORD,//配网密码
    DEV_SYS_RESET,//恢复出厂设置
    QRY_DISK_SPACE,//查询剩余磁盘空间
    QRY_FW_VERSION,//查询固件版本


}
