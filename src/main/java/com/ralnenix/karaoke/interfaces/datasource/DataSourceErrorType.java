package com.ralnenix.karaoke.interfaces.datasource;

/**
 * Reordering these entries changes their ordinal() values.
 */
public enum DataSourceErrorType {
	network_error, // 网络错误，无网络链接，网络中断等因网络无法连接到服务器
	business_error, // 业务错误，数据错误
	parameter_error, // 参数错误
	data_error // 数据错误
}
