package com.welvitix.base.framework.network.entity;

/**
 * @废弃了
 */
@Deprecated
public class NetLoginEntity extends NetBaseEntity {
}
