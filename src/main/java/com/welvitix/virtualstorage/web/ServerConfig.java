package com.welvitix.virtualstorage.web;

/**
 * 服务配置信息
 */
public class ServerConfig {
}
