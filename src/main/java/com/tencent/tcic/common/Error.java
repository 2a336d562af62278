/*
 * Defines the SDK's error codes as int constants, each followed by an ERR_MSG_ string holding its
 * text, so a caller can report code and message together. Codes rise by one inside each band: the
 * general band starts at 10000 and the room band at 14000.
 */
package com.tencent.tcic.common;

/**
 * 错误码
 * <p>
 * ERR_SUCCESS表示处理成功 \n
 * 10000 ~ 10999为通用错误码 \n
 * 14000 ~ 14999为RoomService模块错误码 \n
 */
public class Error {

    // ERR_SUCCESS表示处理成功
    public static final int ERR_SUCCESS = 0;
    /**
     * Zero is the only success value; every failure code in this class is 10000 or higher.
     */
    public static final String ERR_MSG_SUCCESS = "处理成功";

    // --------------- 通用错误 ------------------------------
    public static final int ERR_NORMAL = 10000;
    public static final String ERR_MSG_NORMAL = "通用错误";
    /**
     * Per its message, covers both a URL and a request body that fail to parse.
     */
    public static final int ERR_REQUEST = 10001;
    public static final String ERR_MSG_REQUEST = "解析url或者请求body错误";
    public static final int ERR_JSON_SERIALIZATION = 10002;
    public static final String ERR_MSG_JSON_SERIALIZATION = "JSON序列化失败";
    public static final int ERR_JSON_DESERIALIZATION = 10003;
    public static final String ERR_MSG_JSON_DESERIALIZATION = "JSON反序列化失败";
    public static final int ERR_INVALID_ARGUMENT = 10004;
    public static final String ERR_MSG_INVALID_ARGUMENT = "参数无效";
    public static final int ERR_UNAUTHORIZED = 10005;
    public static final String ERR_MSG_UNAUTHORIZED = "未授权";
    // 访问数据库错误
    public static final int ERR_DB_REQUEST = 10006;
    public static final String ERR_MSG_DB_REQUEST = "数据库请求错误";
    public static final int ERR_HTTP_ERROR = 10007;
    /**
     * Unlike the other messages this one ends in a colon and a space, so it reads as a prefix for
     * appended exception detail.
     */
    public static final String ERR_MSG_HTTP_ERROR = "http exception happened: ";

    // ----------- RoomService 模块 -------------------------------
    // 进房失败
    public static final int ERR_ENTER_ROOM = 14000;
    public static final String ERR_MSG_ENTER_ROOM = "进房失败";
    // 退房失败
    public static final int ERR_QUIT_ROOM = 14001;
    public static final String ERR_MSG_QUIT_ROOM = "退房失败";
    // 参数中的房间号与用户当前的房间号不匹配
    public static final int ERR_INVALID_ROOMID = 14002;
    public static final String ERR_MSG_INVALID_ROOMID = "参数中的房间号与用户当前的房间号不匹配";
    // 房间已经关闭
    public static final int ERR_ROOM_CLOSED = 14003;
    public static final String ERR_MSG_ROOM_CLOSED = "房间已经关闭";
    // 用户已经退出房间
    public static final int ERR_QUIT_ROOM_ALREADY = 14004;
    public static final String ERR_MSG_QUIT_ROOM_ALREADY = "用户已经退出房间";
    // 心跳更新失败
    public static final int ERR_HEARTBEAT = 14005;
    public static final String ERR_MSG_HEARTBEAT = "更新心跳错误";
    // 查询房间内用户信息失败
    public static final int ERR_QUERY_ROOM_INFO = 14006;
    public static final String ERR_MSG_QUERY_ROOM_INFO = "查询房间内用户信息错误";
    // 没找到对应的uuid房间
    public static final int ERR_NOT_FOUND_ROOM_UUID = 14007;
    public static final String ERR_MSG_NOT_FOUND_ROOM_UUID = "没找到对应的UUID房间";
    // 获取录制文件失败
    public static final int ERR_OBTAIN_RECORD_FILE = 14008;
    /**
     * The last code in the room band; the next free room code is 14009.
     */
    public static final String ERR_MSG_OBTAIN_RECORD_FILE = "获取录制文件失败";

}
