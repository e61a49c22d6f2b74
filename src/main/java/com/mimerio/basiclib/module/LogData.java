package com.mimerio.basiclib.module;

/**
 * 上传文件返回
 */
public class LogData {
}
