package com.welvitix.virtualstorage.utils;

import androidx.core.content.FileProvider;

/**
 * 应用间相互访问文件的安全机制(FileProvider)
 */
public class GenericFileProvider extends FileProvider {
}
