package com.welvitix.http;

/**
 * 进度监听接口
 *
 */

public interface IProgress {
	/**
	 * 
	 * @param what
	 *            名称（如 各个文件名）
	 * @param bytesWritten
	 *            当前进度
	 * @param contentLength
	 *            总数
	 * @param done
	 *            是否完成
	 */
	void onProgress(String what, long bytesWritten, long contentLength, boolean done);
}
