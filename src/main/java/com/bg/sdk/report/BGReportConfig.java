package com.bg.sdk.report;

/**
 * 上报配置，由 /report/config 的返回解析；当前SDK没有读取的字段
 */
public class BGReportConfig {
}
